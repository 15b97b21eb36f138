package com.lannorel.amindpdf.room;

/**
 * A file entry of a folder listing (bean.FolderInfo, bean.FileType); nothing reads its contents.
 */
public class FileInfo {
}
