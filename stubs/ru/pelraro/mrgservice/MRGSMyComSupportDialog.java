// Stand-in for the MRGS SDK's MRGSMyComSupportDialog: a dialog showing the permission rationale text.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class MRGSMyComSupportDialog extends Dialog {
    public final String appKey;
    public String rationaleTitle;
    public String rationaleText;
    public int rationaleTheme;
    public String errorMessage;
    public String errorTitle;
    public String errorButton;
    public boolean fullscreen;

    public MRGSMyComSupportDialog(Activity activity, String appKey) {
        super(activity);
        this.appKey = appKey;
    }

    public void setRequestRationalDialogParams(String title, String text, int theme) {
        rationaleTitle = title;
        rationaleText = text;
        rationaleTheme = theme;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setErrorButton(String errorButton) {
        this.errorButton = errorButton;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void show() {
        setTitle(rationaleTitle);
        TextView content = new TextView(getContext());
        content.setText(rationaleText);
        setContentView(content);
        super.show();
    }
}
