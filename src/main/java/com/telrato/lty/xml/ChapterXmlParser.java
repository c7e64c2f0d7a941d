/*
 * Reads chapter entries from an XML stream with a pull parser, building one NovelChapterInfo per
 * content element and adding it to the list when that element closes. Inside a content element,
 * child tags supply the chapter name or the sequence number. Any exception, from bad XML to a
 * missing attribute, is printed, and the method returns null instead of a partial list.
 */
package com.telrato.lty.xml;

import android.util.Xml;

import com.telrato.lty.bean.NovelChapterInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取章节xml
 */
public class ChapterXmlParser {

   public static List<NovelChapterInfo> parseChapters(InputStream input)
   {

       try {
           XmlPullParser parser = Xml.newPullParser();

           NovelChapterInfo chapter=null;
           List<NovelChapterInfo> chapters=null;
           parser.setInput(input, "utf-8");

           int eventType=parser.getEventType();

           while(eventType!=XmlPullParser.END_DOCUMENT)
           {
               switch (eventType) {
                   case XmlPullParser.START_DOCUMENT:
                       // The list is created on START_DOCUMENT, the parser's first event, so it
                       // exists before any content element ends.
                       chapters = new ArrayList<NovelChapterInfo>();
                       break;
                   case XmlPullParser.START_TAG:

                       String name = parser.getName();
                       if(name==null)
                           break;
                       if (name.equals("chapterInfos")) {

                           break;
                       } else if (name.equalsIgnoreCase("content")) {
                           // Each content element is one chapter; its fields follow inside it.
                           chapter = new NovelChapterInfo();
                           break;
                       } else {

                           // Other tags are read by attribute position. A tag with fewer
                           // attributes throws, which ends the whole parse with null.
                           if(parser.getAttributeValue(0).equalsIgnoreCase("chapterName")) {
                               chapter.setChapterName(parser.nextText());

                               break;
                           }

                           // Reached only when attribute 0 is not chapterName. Attribute 1 must
                           // then be chapterSeq, so a sequence tag needs at least two attributes.
                           if(parser.getAttributeValue(1).equalsIgnoreCase("chapterSeq"))
                           {
                               String seq=parser.nextText();

                               // Parsing as a short throws NumberFormatException for non-numeric
                               // text or values outside -32768 to 32767, which aborts the whole
                               // parse; for example, "40000" fails.
                               chapter.setChapterSeq(new Short(seq).shortValue());
                               break;
                           }

                       }
                       break;
                   case XmlPullParser.END_TAG:
                       // Only the end of a content element adds a chapter. nextText has already
                       // moved onto the end tags of the name and sequence elements, and
                       // parser.next() then steps past them, so those end tags never reach this
                       // switch.
                       if(parser.getName().equalsIgnoreCase("content"))
                       {
                           chapters.add(chapter);
                           break;
                       }
                       break;
                   default:
                       break;
               }
               eventType=parser.next();
           }
           input.close();
           return chapters;
       } catch (Exception e) {
           e.printStackTrace();
       }

    return null;
   }
}
