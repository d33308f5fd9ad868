package xfkj.fitpro.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.List;

import unnamed.FileExporter;
import unnamed.LogType;

/**
 * Lists the files of one log (the crash log by default) and exports them.
 */
public class CashLogDialogFragment extends DialogFragment {
    private LogType logType = LogType.CRASH;

    public CashLogDialogFragment() {
    }

    /**
     * When the system recreates the fragment it uses the empty constructor, so the log type falls
     * back to CRASH.
     */
    public CashLogDialogFragment(LogType logType) {
        this.logType = logType;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once, when the dialog is built.
        List<File> files = FileUtils.listFilesInDir(logType.getDir());
        StringBuilder names = new StringBuilder();
        for (File f : files) names.append(f.getName()).append('\n');
        // Export receives the list read at build time; files written later are not included.
        return new AlertDialog.Builder(requireContext())
                .setTitle(logType.name() + " log")
                .setMessage(files.isEmpty() ? "No log files" : names.toString())
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("Export", (d, w) -> FileExporter.export(files))
                .create();
    }
}
