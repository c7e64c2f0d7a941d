package com.telrato.lty.db;

import android.content.Context;

import com.telrato.lty.greendao.gen.DaoMaster;

/**
 * Opens the app's database; DaoMaster.OpenHelper creates every table on first open.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }
}
