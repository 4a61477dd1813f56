/*
 * Uploads a package of files for a bid in three chained steps: an init request that returns
 * per-file upload info, one UploadTask per file run in parallel and zipped together, and a query
 * that turns the per-file results into file URLs delivered to the caller's callback on the main
 * thread. Each call gets a package id from a counter, and the package's Disposable and tasks are
 * kept in maps keyed by that id until success, error or dispose. Tasks are also indexed by
 * lowercased SHA-1 across packages, so a file already uploading with the same bid is joined by
 * adding a listener instead of starting a second task.
 */
package com.tencent.blackkey.backend.cosupload

import android.annotation.SuppressLint
import android.text.TextUtils
import cos.CosUploadLog
import cos.CosUploadParams
import com.tencent.blackkey.apn.ApnManager
import com.tencent.blackkey.backend.cosupload.result.CosUploadException
import com.tencent.blackkey.component.logger.L
import callback.RequestCallback
import api.CosApi
import api.CosUploadResponse
import api.CosUploadResult
import api.FileUploadInfo
import api.FileUrlInfo
import api.InitUploadResponse
import task.UploadTask
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import interceptor.PostUploadInterceptor
import interceptor.PreUploadInterceptor
import interceptor.UploadInterceptor
import listener.UploadTaskListener
import monitor.UploadPackageMonitor
import record.UploadRecords
import dispatch.Dispatcher
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object CosUploadManager {
    
    /**
     * Running tasks keyed by lowercased SHA-1, with the empty string when the init info has none;
     * shared by all packages, and an entry goes away when its task reports success or failure or
     * when its package is disposed.
     */
    private val uploadingTasks = ConcurrentHashMap<String, UploadTask>()

    /**
     * Subscription of each in-flight package keyed by package id, stored after subscribe and
     * removed when the package succeeds or fails.
     */
    private val uploadObservables = ConcurrentHashMap<Int, Disposable>()

    /**
     * Tasks each package started itself, used by doOnDispose to cancel them; a task joined from
     * another package is not listed here, and each list is guarded by synchronizing on itself.
     */
    private val uploadTasksByPackage = ConcurrentHashMap<Int, ArrayList<UploadTask>>()

    /**
     * Incremented before use, so the first package id is 101 and an id never equals the -1 failure
     * return.
     */
    private var requestCounter = AtomicInteger(100)

    /**
     * Returns the package id, or -1 when a check fails; failure callbacks are posted through
     * Dispatcher rather than called inline, so they arrive after upload has returned. An empty bid
     * or no file paths fails with code 1, no network with code 6.
     */
    @SuppressLint("CheckResult")
    fun upload(cosUploadParams: CosUploadParams): Int {
        CosUploadLog.logger.info(TAG, "upload = $cosUploadParams")

        if (TextUtils.isEmpty(cosUploadParams.bid) || null == cosUploadParams.filePaths || cosUploadParams.filePaths!!.isEmpty()) {
            
            Dispatcher.post {
                cosUploadParams.callback?.onFail(CosUploadException(null, 1))
            }
            return -1
        }
        
        
        
        if (!ApnManager.isNetworkAvailable()) {
            
            L.warn(TAG, "isNetworkAvailable = false")
            Dispatcher.post {
                cosUploadParams.callback?.onFail(CosUploadException(null, 6))
            }
            return -1
        }
        // Ids are taken only after both checks pass, so rejected calls consume none.
        val packageId = requestCounter.incrementAndGet()

        val bid = if (cosUploadParams.bid == null) "" else cosUploadParams.bid as String

        val filePaths = cosUploadParams.filePaths

        // Init and the file uploads run on the io scheduler and only the final success or error
        // handler moves to the main thread; the doOnDispose cleanup runs only when the
        // subscription is disposed, not after success or error.
        val disposable = Observable.create<InitUploadResponse> { sub ->
            initUpload(bid, filePaths, sub)
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap { initUploadInfo ->
            uploadFiles(filePaths, bid, packageId, initUploadInfo)
        }.flatMap { fileUploadResult ->
            uploadCosFiles(cosUploadParams, filePaths, fileUploadResult)
        }.doOnDispose { doOnDispose(packageId) }.observeOn(AndroidSchedulers.mainThread()).subscribe({ fileUrlRes ->
            onUploadSuccess(packageId, cosUploadParams, fileUrlRes)
        }, { e ->
            onUploadError(packageId, cosUploadParams, e)
        })
        uploadObservables[packageId] = disposable

        return packageId
    }

    /**
     * Bridges CosApi's callback into the emitter: success emits the response once and completes,
     * an error becomes a CosUploadException with code 2, and callbacks after disposal are dropped.
     */
    private fun initUpload(bid: String, filePaths: ArrayList<String>?, emitter: ObservableEmitter<InitUploadResponse>) {
        CosApi.initUpload(bid, filePaths, object : RequestCallback<InitUploadResponse> {
            override fun onError(errorCode: Int) {
                if (emitter.isDisposed) {
                    return
                }
                emitter.onError(CosUploadException(errorCode, 2))
            }

            override fun onSuccess(result: InitUploadResponse) {
                if (emitter.isDisposed) {
                    return
                }
                emitter.onNext(result)
                emitter.onComplete()
            }
        })
    }

    /**
     * Builds one Observable per path, each subscribed on io, and zips them so results keep path
     * order; paths must be non-null and fileUploadInfos is read at the same positions, so it needs
     * at least as many entries as paths.
     */
    private fun uploadFiles(paths: ArrayList<String>?, bid: String, packageId: Int, initUploadRsp: InitUploadResponse): ObservableSource<ArrayList<CosUploadResult>> {

        
        CosUploadLog.logger.info(TAG, "initUploadRsp = ${initUploadRsp.fileUploadInfos?.size}")
        val onUploadFiles: MutableList<Observable<Any>> = ArrayList()

        val filesNum = paths!!.size
        for (i in 0 until filesNum) {

            onUploadFiles.add(Observable.create<Any> { emitter -> uploadSingleFile(initUploadRsp, i, paths, bid, packageId, emitter) }.subscribeOn(Schedulers.io()))
        }


        // zip waits until every file has emitted once; a task that fails without a result ends
        // its stream with an error, which fails the package.
        return Observable.zip(onUploadFiles) { array ->
            
            filterUploadResults(array)
        }
    }


    /**
     * Picks the init info at this index and either joins a task already running for the same key
     * and bid or builds and starts a new one; in both cases the listener reports to this file's
     * emitter.
     */
    private fun uploadSingleFile(
        initUpload: InitUploadResponse, index: Int,
        paths: ArrayList<String>,
        bid: String?,
        packageId: Int,
        e: ObservableEmitter<Any>
    ) {
        val uploadFileInfo: FileUploadInfo = initUpload.fileUploadInfos[index]

        // Example: sha1 "AB12" becomes key "ab12"; files with no sha1 all share the empty key.
        val taskKey = if (uploadFileInfo.sha1 == null) "" else uploadFileInfo.sha1!!.lowercase()

        CosUploadLog.logger.info(TAG, "start task file = ${paths[index]}")

        val taskListener = object : UploadTaskListener {
            // A failure that still carries a result emits it and completes, so zip does not fail
            // the package; filterUploadResults later drops it if its status is 2.
            override fun onFail(status: Int, result: CosUploadResult?) {
                CosUploadLog.logger.warn(TAG, "onFail status= $status")
                uploadingTasks.remove(taskKey)
                if (e.isDisposed) {
                    return
                }
                // A null result ends this file's stream with an error.
                if (result == null) {
                    e.onError(CosUploadException("cos upload error"))
                    return
                }
                result.let {
                    e.onNext(it)
                    e.onComplete()
                }
            }

            // Unlike onFail, success also clears the UploadRecords entry for this key.
            override fun onSuccess(cosUploadResult: CosUploadResult?) {
                CosUploadLog.logger.info(TAG, "onSuccess= $cosUploadResult")
                uploadingTasks.remove(taskKey)
                UploadRecords.clear(taskKey)
                if (e.isDisposed) {
                    return
                }
                cosUploadResult?.let {
                    e.onNext(it)
                    e.onComplete()
                }
            }
        }

        var uploadingTask = uploadingTasks[taskKey]
        CosUploadLog.logger.info(TAG, "[upload] uploadingTask uploadingTask=$uploadingTask size = ${uploadingTasks.size}")
        CosUploadLog.logger.info(TAG, "[upload] uploadingTask sha1=${uploadingTask?.sha1}, filePath = ${paths[index]}")
        // Joining needs both the same key and the same bid; a matching key with a different bid
        // starts a new task that replaces the map entry.
        if (uploadingTask != null && uploadingTask.sha1 == taskKey && uploadingTask.bid == bid) {

            uploadingTask.addListener(taskListener)
            CosUploadLog.logger.info(TAG, "[upload] task already in process, attach to it")
        } else {
            
            uploadingTask = UploadTask.Builder()
                .bid(bid)
                .filePath(paths[index])
                .filePaths(paths)
                .sha1(taskKey)
                .packageId(packageId)
                .uploadSession(initUpload.uploadSession)
                .fileUploadInfo(uploadFileInfo)
                .listener(taskListener)
                .addInterceptor(PreUploadInterceptor(3))
                .addInterceptor(UploadInterceptor(4))
                .addInterceptor(PostUploadInterceptor(5))
                .build()
            uploadingTasks[taskKey] = uploadingTask
            // The package's list is created on first use, and the add is synchronized because
            // doOnDispose copies the list under the same lock.
            val packageTasks = uploadTasksByPackage.getOrPut(packageId) { ArrayList() }
            synchronized(packageTasks) { packageTasks.add(uploadingTask) }
            uploadingTask.start()
        }
    }

    /**
     * Keeps only CosUploadResult items in input order, counting a null status as kept. Example:
     * statuses [null, 2, 0] keep the first and third.
     */
    private fun filterUploadResults(array: Array<Any>): ArrayList<CosUploadResult> {
        val cosUploadFileInfoList = ArrayList<CosUploadResult>()
        
        for (res in array) {
            if (res is CosUploadResult) {
                val cosUploadResult: CosUploadResult = res
                val status = cosUploadResult.status
                // results with status 2 are left out
                if (null == status || status != 2) {
                    cosUploadFileInfoList.add(res)
                }
            }
        }
        return cosUploadFileInfoList
    }

    
    /**
     * Wraps the URL query in an Observable that starts only when flatMap subscribes with the
     * filtered results.
     */
    private fun uploadCosFiles(params: CosUploadParams, filePaths: java.util.ArrayList<String>?, fileUploadResult: ArrayList<CosUploadResult>): ObservableSource<ArrayList<FileUrlInfo>> {
        return Observable.create<ArrayList<FileUrlInfo>> { sub -> uploadToCos(fileUploadResult, params, filePaths, sub) }
    }

    /**
     * Asks CosApi for URLs of the kept results and emits the FileUrlInfo entries that have at
     * least one of url, cdnUrl or backupUrl; entries whose urlInfo is null are skipped.
     */
    private fun uploadToCos(fileUploadResult: ArrayList<CosUploadResult>, params: CosUploadParams, filePaths: java.util.ArrayList<String>?, sub: ObservableEmitter<ArrayList<FileUrlInfo>>) {
        if (fileUploadResult.size <= 0) {
            if (sub.isDisposed) {
                return
            }
            sub.onError(CosUploadException("cos upload error"))
        }
        
        CosApi.queryFileUrls(params.bid, fileUploadResult, object : RequestCallback<CosUploadResponse> {
            override fun onError(errorCode: Int) {
                if (sub.isDisposed) {
                    return
                }
                // This error carries only the raw code, without the second argument used by
                // initUpload's error.
                sub.onError(CosUploadException(errorCode))
            }

            override fun onSuccess(result: CosUploadResponse) {
                if (sub.isDisposed) {
                    return
                }
                // The URL count is compared with the original path count, not with the filtered
                // result count.
                if (result.fileUrls?.size != filePaths?.size) {
                    sub.onError(CosUploadException("cos upload error"))
                }
                val fileUrlsArr = ArrayList<FileUrlInfo>()
                if (result.fileUrls != null) {
                    for (fileUrlInfo in result.fileUrls!!) {
                        if (fileUrlInfo.urlInfo != null) {
                            val urlInfo = fileUrlInfo.urlInfo as FileUrlInfo

                            // An entry is rejected only when all three URLs are empty.
                            if (TextUtils.isEmpty(urlInfo.url) && TextUtils.isEmpty(urlInfo.cdnUrl) && TextUtils.isEmpty(urlInfo.backupUrl)) {
                                sub.onError(CosUploadException("cos upload error"))
                                continue
                            }
                            fileUrlsArr.add(urlInfo)
                        }
                    }
                }
                sub.onNext(fileUrlsArr)
                sub.onComplete()
            }
        })
    }

    /**
     * Drops the package from both maps before calling back; nothing is cancelled here because each
     * finished task already removed itself from uploadingTasks.
     */
    private fun onUploadSuccess(packageId: Int, params: CosUploadParams, fileUrlArr: ArrayList<FileUrlInfo>) {
        CosUploadLog.logger.info(TAG, "packageId = $packageId, upload success= ${fileUrlArr.size}")
        uploadObservables.remove(packageId)
        uploadTasksByPackage.remove(packageId)
        val callback = params.callback
        if (null != callback) {
            callback.onSuccess(fileUrlArr)
        }
        UploadPackageMonitor.finish(packageId)
    }

    /**
     * Same cleanup as onUploadSuccess, but UploadPackageMonitor.finish runs before the callback
     * and the throwable is wrapped in a CosUploadException.
     */
    private fun onUploadError(packageId: Int, params: CosUploadParams, e: Throwable) {
        CosUploadLog.logger.error(TAG, "packageId = $packageId, upload error=", e)
        uploadObservables.remove(packageId)
        uploadTasksByPackage.remove(packageId)
        UploadPackageMonitor.finish(packageId)
        val callback = params.callback
        if (null != callback) {
            callback.onFail(CosUploadException(e))
        }
    }

    /**
     * Cancels only the tasks this package started, removing each from the shared SHA-1 index
     * first; looping over a copy taken under the list's lock keeps concurrent adds from
     * uploadSingleFile out of the loop. The monitor is finished with true, unlike the success and
     * error paths.
     */
    private fun doOnDispose(packageId: Int) {
        CosUploadLog.logger.info(TAG, "doOnDispose packageId = $packageId")
        val tasks = uploadTasksByPackage.remove(packageId)
        if (tasks != null) {
            for (task in synchronized(tasks) { ArrayList(tasks) }) {
                val taskKey = task.sha1
                uploadingTasks.remove(taskKey)
                task.cancel()
            }
        }
        UploadPackageMonitor.finish(packageId, true)
    }

    private val TAG = "CosUploadManager"

}
