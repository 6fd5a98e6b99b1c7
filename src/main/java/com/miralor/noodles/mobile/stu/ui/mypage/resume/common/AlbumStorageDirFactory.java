/*
 * Subclasses map an album name to the File of its storage directory; the type is package-private.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import java.io.File;

/**
 *
 * 该抽象类,拍照时选择存储的图片目录为自定义相册
 *
 */
abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
