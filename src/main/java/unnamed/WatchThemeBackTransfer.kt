/*
 * Sends a batch of selected watch themes to the watch, one at a time. startTransfer fetches the
 * theme records for the selected ids and sorts them into selection order. continueTransfer then
 * picks the first theme not yet in processedThemes, shows a progress dialog, and calls
 * startUpdate, which downloads two files and starts the upgrade through WatchTheme3Manager. A
 * successful upgrade records the theme and calls continueTransfer again; any failed check,
 * download or upgrade calls showTransferFailure, which clears all batch state. startTransfer must
 * run first, because it sets the activity that the dialogs and the loading indicator use.
 */
package unnamed

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.a
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.s
import com.legend.FitproMax.app.android.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resumeWithException
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Manager
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body
import xfkj.fitpro.model.sever.reponse.BaseResponse
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse
import xfkj.fitpro.view.dialog.WatchThemeBackTransDialog

class WatchThemeBackTransfer {
    companion object {

        private var instance: WatchThemeBackTransfer? = null

        /**
         * Creates the shared instance on the first call and checks again inside the lock, so that
         * threads arriving together still get one instance; after the first call the result is
         * never null, even though the type is nullable.
         */
        fun getInstance(): WatchThemeBackTransfer? {
            if (instance == null) {
                synchronized(WatchThemeBackTransfer::class.java) {
                    if (instance == null) {
                        instance = WatchThemeBackTransfer()
                    }
                }
            }
            return instance
        }
    }

    private val tag = "WatchThemeBackTransfer"
    /**
     * Set by registerActivityListener and read by showDialog and fetchThemeList, so startTransfer
     * has to run before either of them.
     */
    private lateinit var mActivity: AppCompatActivity
    /**
     * The fetched batch in selection order. Null means there is no batch, and it is set back to
     * null whenever a batch ends, whether it succeeded or failed.
     */
    private var watchThemes: List<WatchThemeResponse>? = null
    /**
     * Themes whose upgrade has succeeded in this batch. The next theme is the first one in
     * watchThemes that is not in this list, and the list's size plus one is the position shown in
     * the dialog title.
     */
    private var processedThemes: MutableList<WatchThemeResponse> = mutableListOf()
    /**
     * True from startTransfer until the batch ends; it blocks a second startTransfer and decides
     * whether the dialog is shown again after the activity changes.
     */
    private var transferring: Boolean = false
    private var dialog: WatchThemeBackTransDialog? = null
    /**
     * A copy of the caller's selection; it is cleared each time a batch ends.
     */
    private var selectedThemes: MutableList<WatchItem>? = null

    /**
     * Orders themes by the position of their id in ownIds. An id that is not in ownIds gets index
     * -1, so it sorts before every listed id. For example, with ownIds [7, 3], theme 7 (index 0)
     * comes before theme 3 (index 1).
     */
    private class OwnIdOrderComparator(val ownIds: List<String>) :
        Comparator<WatchThemeResponse> {
        override fun compare(o1: WatchThemeResponse, o2: WatchThemeResponse): Int {
            // 获取每个 id 在 ownIds 中的索引
            val index1 = ownIds.indexOf(o1.id.toString()) // 确保 ownId 是字符串类型
            val index2 = ownIds.indexOf(o2.id.toString())
            // 按照索引进行排序
            return index1.compareTo(index2)
        }
    }

    /**
     * Drives the batch. Each call first checks its preconditions, then either starts the next
     * unprocessed theme or ends the batch with a success toast. It runs after the fetch and again
     * after each successful upgrade, so only one theme is in progress at a time.
     */
    private fun continueTransfer() {
        if (watchThemes.isNullOrEmpty()) {
            Log.e(tag, "Nothing to update")
            showTransferFailure("Nothing to update")
            return
        }
        // These checks run again before every theme, so losing the connection or the network
        // between two themes ends the whole batch with a failure.
        if (!AnalyticsTracker.isConnected()) {
            Log.e(tag, "connecting to server failed")
            showTransferFailure("connecting to server failed")
            return
        }
        if (!NetworkUtils.c()) {
            Log.e(tag, "network is not available")
            showTransferFailure("network is not available")
            return
        }

        // List.contains compares with equals. For example, with the batch [7, 3] and processed
        // [7], theme 3 is picked next.
        val processNext =
            watchThemes?.firstOrNull {
                !processedThemes.contains(it)
            }
        if (processNext != null) {
            Log.e(tag, "startUpdate: $processNext")
            showDialog()
            startUpdate(processNext)
        } else {
            Log.e(tag, " updateList is null")
            ToastUtils.showShort(R.string.watch_theme_back_transfer_success)
            transferring = false
            dialog?.dismissDialog()
            processedThemes.clear()
            watchThemes = null
            selectedThemes?.clear()
        }
    }

    /**
     * Ends the batch on any error. It toasts the error text after a localized prefix, clears the
     * flag and the lists, and dismisses the dialog, so the next startTransfer starts from a clean
     * state.
     */
    private fun showTransferFailure(error: String) {
        ToastUtils.t(
            "${BleStateChecker.getString(R.string.watch_theme_back_transfer_failed)}:${error}"
        )
        transferring = false
        dialog?.dismissDialog()
        processedThemes.clear()
        watchThemes = null
        selectedThemes?.clear()
    }

    /**
     * On the UI thread, creates and shows the dialog the first time, shows an existing dialog
     * again if it is not added or not visible, then sets the title to position and batch size; for
     * example, 1 processed out of 3 gives 2 of 3.
     */
    private fun showDialog() = ThreadUtils.runOnUiThread {
        if (dialog == null) {
            dialog = WatchThemeBackTransDialog().also {
                it.show(mActivity.supportFragmentManager, "watch-theme-back")
            }
        } else {
            dialog?.apply {
                if (!this.isAdded || !this.isVisible) {
                    dialog?.show(
                        mActivity.supportFragmentManager,
                        "watch-theme-back"
                    )
                }
            }
        }

        //表盘升级对话框标题
        dialog!!.setTitle(
            BleStateChecker.formatString(
                R.string.n_back_transfer,
                processedThemes.size + 1,
                watchThemes!!.size
            )
        )
    }

    /**
     * Suspends until the download listener reports back. Completion resumes with the reported
     * path, or an empty string if the path is null; failure resumes with an exception carrying the
     * error text, which startUpdate catches. The file is saved as file_<id>.bin.
     */
    private suspend fun downloadBinFile(theme: WatchThemeResponse): String {
        return withContext(sa0.b()) {
            suspendCancellableCoroutine { continuation ->
                val downloader = FontDownloader()
                downloader.setDownloadListener(object : FontDownloader.DownloadListener {
                    override fun onDownloadStart() {
                    }

                    override fun onDownloadComplete(fontPath: String?, fileName: String?) {
                        continuation.resume(fontPath ?: "") { }
                    }

                    override fun onDownloadFailed(error: String?) {
                        continuation.resumeWithException(Exception(error))
                    }
                })
                downloader.downloadFile(theme.binFile.url, "file_${theme.id}.bin")
            }
        }
    }

    /**
     * Works like downloadBinFile but fetches the theme's font file, saved as font_<id>.bin;
     * startUpdate puts its path into the body's preview-image field.
     */
    private suspend fun downloadFontFile(theme: WatchThemeResponse): String {
        return withContext(sa0.b()) {
            suspendCancellableCoroutine { continuation ->
                val downloader = FontDownloader()
                downloader.setDownloadListener(object : FontDownloader.DownloadListener {
                    override fun onDownloadStart() {

                    }

                    override fun onDownloadComplete(fontPath: String?, fileName: String?) {
                        continuation.resume(fontPath ?: "") { }
                    }

                    override fun onDownloadFailed(error: String?) {
                        continuation.resumeWithException(Exception(error))
                    }
                })
                downloader.downloadFile(theme.fontFile.url, "font_${theme.id}.bin")
            }
        }
    }

    /**
     * Builds a new listener for each theme; its callbacks move the dialog's progress and decide
     * whether the batch continues or ends.
     */
    private fun createUpgradeListener(): WatchTheme3Manager.UpgradeListener {
        return object : WatchTheme3Manager.UpgradeListener {
            override fun onStartUpgrade() {
                Log.d(tag, "onStartUpgrade")
            }

            /**
             * Passes status unchanged to the dialog as its progress, posting to the UI thread
             * before it touches the dialog.
             */
            override fun onStatusChange(status: Int) {
                Log.d(tag, "onStatusChange:$status")
                ThreadUtils.runOnUiThread {
                    dialog?.updateProgress(status)
                }
            }

            override fun onUpgradeSuccess(mWatchTheme3Body: WatchTheme3Body?) {
                Log.d(tag, "onUpgradeSuccess:$mWatchTheme3Body")
                // Finds the finished theme by matching its id to the body's watchID. first throws
                // if nothing matches, so watchID must be one of the batch's ids; startUpdate sets
                // it from the theme itself.
                processedThemes.add(watchThemes!!.first { it.id.toInt() == mWatchTheme3Body?.watchID })
                continueTransfer()
                // The downloaded files are passed to FileUtils.delete only after the next theme has been handed
                // to continueTransfer.
                FileUtils.delete(mWatchTheme3Body?.watchThemePath)
                FileUtils.delete(mWatchTheme3Body?.previewImageOfWatchPath)
            }

            /**
             * A failed theme ends the batch, so the same theme is not sent again and again.
             */
            override fun onUpgradeFailed(errorCode: Int, mWatchTheme3Body: WatchTheme3Body?) {
                Log.d(tag, "onUpgradeFailed:$errorCode")
                showTransferFailure("Upgrade failed: $errorCode")
            }
        }
    }

    /**
     * In a coroutine, downloads the bin file and then the font file, puts their paths and the
     * theme id into a body, and starts the upgrade with an empty list of other themes. The
     * listener is set on the shared manager before startUpgrade so that this theme's callbacks
     * reach this object.
     */
    private fun startUpdate(update: WatchThemeResponse) {
        Log.e(tag, "startUpdate")
        GlobalScope.launch {
            try {
                val binFileDownloadedPath =
                    downloadBinFile(update)
                val fontFileDownloadedPath =
                    downloadFontFile(update)
                val body = WatchTheme3Body().apply {
                    watchID = update.id.toInt()
                    watchThemePath = binFileDownloadedPath
                    previewImageOfWatchPath = fontFileDownloadedPath
                }
                val otherThemesOfWatch =
                    arrayListOf<WatchTheme3OtherBody>()
                WatchTheme3Manager.getInstance().apply {
                    setUpgradeListener(
                        createUpgradeListener()
                    )
                    startUpgrade(body, otherThemesOfWatch)
                }
            } catch (e: Exception) {
                // A failed download ends the batch, like a failed upgrade.
                showTransferFailure("Download failed: ${e.message}")
            }
        }
    }

    private fun fetchThemeList(selectedItems: List<WatchItem>) {
        val ownIds =
            WatchThemeHelper.joinWatchIds(selectedItems)
        WatchDataSyncer.getInstance().getWatchThemesByIds(ownIds,
            object : Observer<BaseResponse<MutableList<WatchThemeResponse>>> {
                // Splits the joined id string on commas to rebuild the selection order, then sorts
                // the response by it, so themes run in selection order whatever order the response
                // lists them in. It then starts the first theme.
                override fun onNext(t: BaseResponse<MutableList<WatchThemeResponse>>) {
                    // 按照 ownIds 中的顺序对表盘进行排序
                    watchThemes = t.data.toMutableList()
                        .sortedWith(
                            OwnIdOrderComparator(
                                ownIds.split(",")
                            )
                        )
                        .toMutableList()
                    continueTransfer()
                }

                // Hides the loading dialog and ends the batch, which resets transferring so a new
                // startTransfer is accepted.
                override fun onError(e: Throwable?) {
                    LoadingDialogHelper.dismiss()
                    showTransferFailure("${e?.message}")
                }

                override fun onComplete() {
                    LoadingDialogHelper.dismiss()
                }

                // The loading dialog shown on subscribe is dismissed in both onComplete and
                // onError.
                override fun onSubscribe(d: Disposable?) {
                    LoadingDialogHelper.show(
                        mActivity,
                        R.string.loadding_data
                    )
                }
            })
    }

    /**
     * Goes back into the batch loop at the first theme not yet processed, keeping processedThemes
     * as it is.
     */
    private fun resumeTransfer() {
        continueTransfer()
    }

    /**
     * If the activity is destroyed, this switches to the activity returned by ActivityUtils.getTopActivity(), when there is
     * one, and shows a fresh dialog there while a fetched batch is running.
     */
    private fun registerActivityListener(activity: AppCompatActivity) {
        // Replaces the activity used for dialogs; each call registers a new callback for the
        // activity it is given.
        this.mActivity = activity
        a.a(mActivity,
            object : s.a() {
                override fun b(activity: Activity) {
                    super.b(activity)
                    Log.e(tag, "activity destroyed: ${activity.javaClass.simpleName}")
                    // If the top activity is not an AppCompatActivity, the callback returns here
                    // and leaves the dialog reference untouched.
                    registerActivityListener(ActivityUtils.getTopActivity() as? AppCompatActivity ?: return)
                    dialog?.dismissDialog()
                    // Clearing the reference makes showDialog build a new dialog instead of
                    // showing one that belongs to the old activity again.
                    dialog = null
                    if (transferring && !watchThemes.isNullOrEmpty()) showDialog()
                }
            })
    }

    /**
     * The public entry point. It rejects the call while a batch is running, records the activity,
     * resets the per-batch state and starts the fetch; the rest of the batch runs asynchronously
     * from the fetch callback. If the response holds no themes, continueTransfer ends the batch
     * with the nothing-to-update failure.
     */
    fun startTransfer(activity: AppCompatActivity, selectedItems: List<WatchItem>) {
        if (transferring) {
            ToastUtils.showShort(R.string.watch_theme_transfer_is_transfering)
            return
        }
        // Set before the fetch, so a second call made while the network request is pending is
        // rejected.
        this.transferring = true
        registerActivityListener(activity)
        processedThemes.clear()
        watchThemes = null
        if (selectedItems.isEmpty()) {
            selectedThemes?.clear()
        } else {
            selectedThemes = selectedItems.toMutableList()
        }
        fetchThemeList(selectedItems)
    }
}
