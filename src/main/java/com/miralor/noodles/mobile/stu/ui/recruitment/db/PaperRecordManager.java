/*
 * Saves and loads PaperRecord snapshots with Java serialization as private files in the app's
 * internal storage, one file per recruitment, exam and user, named by getKeyCache. Saving
 * overwrites any earlier file with the same name. Reading returns null when the file is absent or
 * cannot be read. A file whose deserialization throws InvalidClassException is deleted.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.db;

import android.app.Activity;
import android.content.Context;

import com.miralor.noodles.mobile.stu.ui.recruitment.api.PaperRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * PaperRecord is saved to a file when user save it.
 */
public class PaperRecordManager {
    private static final String PAPER_RECORD_KEY_CACHE = "paper_record_cache_%s_%s_%s";
    private Context context;
    private static PaperRecordManager mInstance;
    /**
     * Process-wide singleton; the application context of the first Activity passed is kept and
     * used for every later call, and later arguments are ignored.
     */
    public static synchronized PaperRecordManager getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new PaperRecordManager(activity);
        }
        return mInstance;
    }
    private PaperRecordManager(Activity activity){
        this.context = activity.getApplicationContext();
    }
    @SuppressWarnings("unused")
    private boolean isReadDataCache(String cachefile) {
        return readObject(cachefile) != null;
    }
    @SuppressWarnings("all")
    private Serializable readObject(String file){
        // Checking existence first lets a missing file return null without going through the
        // exception path.
        if(!isExistDataCache(file))
            return null;
        Serializable data = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            data = (Serializable)ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if(e instanceof InvalidClassException){
                File data_file = context.getFileStreamPath(file);
                data_file.delete();
            }
        } finally {
            // Either stream may still be null if opening failed. Each close sits in its own try so
            // a failure on one does not skip the other.
            try {
                ois.close();
            } catch (Exception e) {}
            try {
                fis.close();
            } catch (Exception e) {}
        }
        return data;
    }
    private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data = context.getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }

    private boolean saveObject(Serializable ser,String file){
        boolean successfully = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file with that name and keeps it readable only by
            // this app.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // Set only after writeObject and flush both succeed; any exception leaves it false.
            successfully = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (Exception e) {}
            try {
                fos.close();
            } catch (Exception e) {}
        }
        return successfully;
    }

    public boolean saveRecord(PaperRecord paperRecord, String keyCache){
        return saveObject(paperRecord, keyCache);
    }

    public boolean savePaperRecord(PaperRecord paperRecord){
        return saveRecord(paperRecord, getKeyCache(paperRecord.getRecruitmentId(),
                paperRecord.getExamId(), paperRecord.getUserId()));
    }

    public PaperRecord readPaperRecord(String keyCache){
        // Returns null when the file is missing or reading fails. The cast assumes the file holds
        // a PaperRecord.
        return (PaperRecord)readObject(keyCache);
    }

    /**
     * For example, recruitment 3, exam 7 and user 12 give the file name paper_record_cache_3_7_12.
     */
    public static String getKeyCache(int recruitmentId, int examId, int userId){
        return String.format(PAPER_RECORD_KEY_CACHE, recruitmentId, examId, userId);
    }

    /**
     * Rejects a null record explicitly; a null id in the record would still throw
     * NullPointerException when unboxed.
     */
    public static String getKeyCache(PaperRecord paperRecord){
        if(paperRecord == null){
            throw new NullPointerException("PaperRecord should not be null");
        }
        return getKeyCache(paperRecord.getRecruitmentId(),
                paperRecord.getExamId(), paperRecord.getUserId());
    }
}
