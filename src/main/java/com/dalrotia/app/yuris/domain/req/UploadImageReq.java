/*
 * Gathers local file paths and attaches the usable ones as multipart file parameters once prepare
 * is called. setFile and setFileList only fill the path list. prepare then checks each path on
 * disk and looks up a content type from the file's extension. It returns whether anything was
 * attached.
 */
package com.dalrotia.app.yuris.domain.req;

import android.util.Log;

import com.dalrotia.app.yuris.commons.CTMap;
import com.dalrotia.app.yuris.domain.AbstractCommonReq;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadImageReq extends AbstractCommonReq {
    private static final long serialVersionUID = 1L;


    private String file;

    /**
     * Each setFile call appends here, so two calls queue two files. setFileList replaces the whole
     * list, dropping paths appended earlier.
     */
    private List<String> fileList = new ArrayList<String>();


    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
        fileList.add(file);
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }


    /**
     * Returns the text from the last dot to the end, so "a/b.jpg" gives ".jpg". With no dot,
     * lastIndexOf gives -1 and substring throws; a null path also throws. In both cases the error
     * is caught and ".png" is kept.
     */
    private String getExt(String file) {

        String ext = ".png";

        try {

            int s = file.lastIndexOf(".");
            int e = file.length();

            // 拡張子を取得
            ext = file.substring(s, e);

        } catch (Exception e) {
            Log.e(TAG, ">>>>>> e" + e.getMessage());
        }

        Log.d(TAG, ">>>>> ext=" + ext);

        return ext;
    }

    /**
     * Call this after the paths are set. Parameters are added only here, not by the setters.
     */
    public boolean prepare() {

        boolean hasFileParams = false;


        for (int i = 0; i < fileList.size(); i++) {

            String s = fileList.get(i);

            // Blank entries are skipped, and so are files that are missing or empty.
            if (!StringUtil.isBlank(s)) {

                File f = new File(s);
                Log.d(TAG, ">>>>>> file.name=" + f.getAbsolutePath());
                Log.d(TAG, ">>>>>> file.length=" + f.length());

                if (f.exists() && f.length() > 0) {

                    try {


                        String ext = getExt(s);
                        String ct = CTMap.getCT(ext);

                        // The key uses the list index, so skipped entries leave gaps: paths [a,
                        // "", c] give file[0] and file[2].
                        put("file[" + i + "]", f, ct);

                        if (!hasFileParams) {
                            hasFileParams = true;
                        }

                    } catch (FileNotFoundException e) {

                        // A file that cannot be opened is logged and skipped, and the loop goes on
                        // to the next path.
                        Log.d("UploadImageReq", ">>>>>> e:" + e.getLocalizedMessage());

                    }

                }
            }
        }

        // True once at least one file was attached; false for an empty list or when every path was
        // skipped.
        return hasFileParams;
    }

}
