// Stand-in for the support library's AlertDialog: a dialog with a title, a single-choice list
// and one positive button, built over the framework Dialog.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public class AlertDialog extends Dialog {

    private final ListView listView;

    protected AlertDialog(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public ListView getListView() {
        return listView;
    }

    public static class Builder {

        private final AlertDialog dialog;
        private final LinearLayout content;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(dialog.listView);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /**
         * The listener is ignored, so a tap calls nothing, unlike the support library, which calls
         * it with the item's index.
         */
        public Builder setSingleChoiceItems(int itemsId, int checkedItem, final DialogInterface.OnClickListener listener) {
            Context context = dialog.getContext();
            dialog.listView.setAdapter(new ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_list_item_single_choice, context.getResources().getTextArray(itemsId)));
            dialog.listView.setItemChecked(checkedItem, true);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            Button button = new Button(dialog.getContext());
            button.setId(android.R.id.button1);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open afterwards, unlike the support library, which
                    // dismisses it once the button's listener returns.
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            content.addView(button);
            return this;
        }

        public AlertDialog show() {
            dialog.setContentView(content);
            dialog.show();
            return dialog;
        }
    }
}
