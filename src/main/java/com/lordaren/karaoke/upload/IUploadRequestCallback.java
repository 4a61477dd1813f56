package com.lordaren.karaoke.upload;

/**
 * Upload request callback For Native upload
 *
 */
public interface IUploadRequestCallback
{

}
