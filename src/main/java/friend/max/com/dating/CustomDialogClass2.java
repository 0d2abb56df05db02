/*
 * A dialog with no title bar and two buttons, accept and refuse. Accepting stores condition = 1 in
 * the local reglage table through FriendBDD. Refusing only closes the dialog and leaves the stored
 * value as it was.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class CustomDialogClass2 extends Dialog {

    public Activity c;
    String id;

    public CustomDialogClass2(Activity a, String id) {
        super(a);
        this.c = a;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customdialog2);
        Button accepter = (Button) findViewById(R.id.accepter);
        Button refuser = (Button) findViewById(R.id.refuser);
        accepter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // conditions acceptees
                FriendBDD friendBDD = new FriendBDD(c);
                // open must come before updatecondiction, which needs the database handle that
                // open sets.
                friendBDD.open();
                friendBDD.updatecondiction();
                friendBDD.close();
                dismiss();
            }
        });
        refuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written here, so getcondition keeps returning its earlier value,
                // which is 0 on a fresh database.
                dismiss();
            }
        });
    }
}
