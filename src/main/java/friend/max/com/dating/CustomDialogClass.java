/*
 * A dialog with no title bar and one button. The button closes the dialog, opens the Edit screen
 * for the given user id in a fresh task, and finishes the activity that showed the dialog.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class CustomDialogClass extends Dialog {

    public Activity c;
    String id;

    public CustomDialogClass(Activity a, String id) {
        super(a);
        this.c = a;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customdialog);
        Button modifier = (Button) findViewById(R.id.modifier);
        modifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // modifier le nom "Anonyme"
                dismiss();
                Intent intent = new Intent(c, Edit.class);
                intent.putExtra("userid", id);
                // NEW_TASK with CLEAR_TASK empties the whole back stack, so Edit becomes the only
                // screen left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                c.startActivity(intent);
                c.finish();
            }
        });
    }
}
