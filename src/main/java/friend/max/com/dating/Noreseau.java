/*
 * Screen shown when there is no network, whose retry button sends the user back to MainActivity.
 */
package friend.max.com.dating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Noreseau extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noreseau);
        Button reessayer = (Button) findViewById(R.id.reessayer);
        reessayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity reverifie le reseau
                Intent intent = new Intent(Noreseau.this, MainActivity.class);
                // Clearing the task leaves MainActivity alone on the stack, so back cannot return
                // to this screen or to what preceded it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
