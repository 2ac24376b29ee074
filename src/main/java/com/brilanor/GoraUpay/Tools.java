/*
 * Builds a free file path for a JPEG image under a "Good Morning" folder on external storage,
 * creating the folder when it is absent.
 */
package com.brilanor.GoraUpay;

import android.os.Environment;

import java.io.File;
import java.util.Random;

public class Tools {
    public static final String SavedFile=Environment.getExternalStorageDirectory()+ File.separator+"Good Morning";
    public static String getFileName()
    {
        File file;
        File myDir=new File(SavedFile);
        if (!myDir.exists())
            myDir.mkdirs();
        // The fixed seed gives the same number sequence on every call, so the loop steps past
        // names already taken. nextInt can be negative, which gives names like "image--42.jpg".
        Random g=new Random(10000);
        file=new File(myDir,"image-"+g.nextInt()+".jpg");
        while (file.exists())
        {
            file=new File(myDir,"image-"+g.nextInt()+".jpg");
        }
        return (file.getAbsolutePath());
    }
}
