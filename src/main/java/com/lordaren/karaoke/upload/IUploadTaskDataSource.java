package com.lordaren.karaoke.upload;

/**
 * Upload task data source For Native upload
 */
public interface IUploadTaskDataSource {

}
