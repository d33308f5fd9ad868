/*
 * Shows a centered, non-cancelable dialog with a title and a progress bar, keeping the title until
 * initView can apply it and dropping progress sent before then.
 */
package xfkj.fitpro.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import unnamed.WatchThemeBackTransBinding

class WatchThemeBackTransDialog : BindingBaseDialogFragment<WatchThemeBackTransBinding>() {

    private lateinit var mTitle: String
    /**
     * Set by initView and checked by both setters before they touch the binding.
     */
    private var viewCreated = false

    override fun createDialogConfig(): BindingBaseDialogFragment.DialogConfig = BindingBaseDialogFragment.DialogConfig().apply {
        cancelable(false)
        cancelOnTouchOutside(false)
        gravity(Gravity.CENTER)
        // The width is the screen width minus 80 pixels.
        width(ScreenUtils.getScreenWidth() - 80)
    }

    /**
     * setTitle must run before the dialog is shown, since reading the unset lateinit mTitle here
     * throws.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        viewCreated = true
        // Apply the title stored before the view existed
        setTitle(mTitle)
    }

    fun updateProgress(progress: Int){
        if (viewCreated){
            binding.run {
                progressBar.progress = progress
            }
        }
    }

    fun setTitle(title: String){
        this.mTitle = title
        if (viewCreated){
            binding.run {
                tvTitle.text = title
            }
        }
    }
}
