/*
 * One-time gender picker: tapping a row shows its check image and saves the choice through
 * SpUtils, 1 for the boy row and 0 for the girl row, with a flag set to true. After 500 ms the
 * handler posts GenderChangedEvent and closes the dialog.
 */
package com.telrato.lty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrato.lty.event.GenderChangedEvent;
import com.telrato.lty.prefs.SpUtils;
import com.swxs.lty.R;

import org.greenrobot.eventbus.EventBus;

public class SelectGenderDialog extends Dialog {

    private Context context;
    private ImageView boyImage,girlImage;
    private LinearLayout boyLayout,girlLayout;
    public SelectGenderDialog(@NonNull Context context) {
        super(context, R.style.ActivityDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.select_dialog,  null, false);
        setContentView(view);

        setCancelable(true);
        // Back can close it, but a tap outside cannot.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        boyImage = (ImageView) view.findViewById(R.id.img_boy);
        girlImage = (ImageView) view.findViewById(R.id.img_girl);
        boyLayout = (LinearLayout) view.findViewById(R.id.ll_boy);
        girlLayout = (LinearLayout) view.findViewById(R.id.ll_girl);

        // Hidden at first with INVISIBLE, so the images keep their space and the rows do not shift
        // when one is shown.
        boyImage.setVisibility(View.INVISIBLE);
        girlImage.setVisibility(View.INVISIBLE);

        boyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows stop taking clicks, so a second tap during the delay cannot change the
                // saved choice.
                boyLayout.setClickable(false);
                girlLayout.setClickable(false);
                boyImage.setVisibility(View.VISIBLE);
                SpUtils.setGenderSelect(1);
                SpUtils.setGenderOneOpen(true);
                // The delay leaves the check image visible briefly before the dialog closes.
                handler.sendEmptyMessageDelayed(4343,500);


            }
        });
        girlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boyLayout.setClickable(false);
                girlLayout.setClickable(false);
                girlImage.setVisibility(View.VISIBLE);
                SpUtils.setGenderSelect(0);
                SpUtils.setGenderOneOpen(true);
                handler.sendEmptyMessageDelayed(4343,500);
            }
        });
    }


    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * dialog.
     */
    private android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the message code sent by the row clicks posts the event and closes.
            if (msg.what == 4343){
                EventBus.getDefault().post(new GenderChangedEvent());
                dismiss();
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler!=null){
            handler.removeCallbacks(null);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
