/*
 * Binds a list of Tuser chat messages to a ListView, one bubble per item, and reuses rows through
 * a ViewHolder kept in the view tag. For each row it sets the message, name and date and reads the
 * current user's id from FriendBDD. When the item carries a photo number of 1 or more, it loads a
 * thumbnail whose folder depends on whether the message is the current user's own. Tapping the
 * thumbnail opens Voiramis for that item's user.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MoncustomTchat extends BaseAdapter {
    LayoutInflater inflater;
    List<Tuser> biblio;
    TextView message;
    private Context context;
    /**
     * Written on every getView before the own-message check, so it holds the id from the most
     * recent bind.
     */
    String newfacebook;


    public MoncustomTchat(Context applicationContext,
                          List<Tuser> biblio) {
        inflater = LayoutInflater.from(applicationContext);
        this.biblio = biblio;
        this.context = applicationContext;
    }

    public int getCount() {
        return biblio.size();
    }


    public Object getItem(int i) {
        return biblio.get(i);
    }


    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        ImageView imagetchat;
        public int position;
        TextView date;
        TextView message,nom;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // One FriendBDD instance is created per bind and opened and closed around each read; it is
        // final so the branch below can reuse it.
        final FriendBDD fbdd = new FriendBDD(context);

        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.affichageitemtchat, null);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.message = (TextView) view.findViewById(R.id.message);
            holder.nom = (TextView) view.findViewById(R.id.nom);

            holder.imagetchat = (ImageView) view.findViewById(R.id.imagetchat);
            holder.message.setBackgroundResource(R.drawable.testtchat);
            Typeface font3=Typeface.createFromAsset(context.getAssets(), "Raleway-SemiBold.ttf");
            holder.message.setTypeface(font3);
            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
            // The bubble is reset to the default on every bind because a recycled row may still
            // show testtchat2 from an own message.
            holder.message.setBackgroundResource(R.drawable.testtchat);
        }


        try{
            // unescapeJava decodes escape sequences stored in the text. On failure the raw value
            // is shown, and concatenation turns a null into "null".
            holder.message.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getMessage()));
        }catch (Exception e){
            holder.message.setText(""+biblio.get(position).getMessage());
        }


        try{
            holder.nom.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getNom()));
        }catch (Exception e){
            holder.nom.setText(""+biblio.get(position).getNom());
        }



        fbdd.open();
        newfacebook = fbdd.getidfacebook();
        fbdd.close();

        holder.date.setText(biblio.get(position).getLadate());

        if (biblio.get(position).getphotoprincipal() >= 1) {
            String resultatdossier ;


            // Own messages use the local profile photo and the alternate bubble
            if (newfacebook.equals(biblio.get(position).getIdfacebook())){
                fbdd.open();
                holder.message.setBackgroundResource(R.drawable.testtchat2);
                final int photop=fbdd.getphotoprincipal(newfacebook);
                fbdd.close();
                resultatdossier = Fonction.dossiergett(context,photop);
            }else{
                resultatdossier = Fonction.dossiergett(context,biblio.get(position).getphotoprincipal());
            }



            // The URL is the item's id, the resolved folder, then the id with "t.jpg". NO_CACHE
            // and NO_STORE bypass Picasso's memory cache in both directions, and errors show
            // noimagep.
            Picasso.with(view.getContext()).load("https://files.frienddating.example/frienddating/" + biblio.get(position).getIdfacebook() + "/" + resultatdossier + "/" + biblio.get(position).getIdfacebook() + "t.jpg").error(R.drawable.noimagep).resize(100, 100).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.imagetchat);
        } else {
            holder.imagetchat.setImageResource(R.drawable.noimagep);
        }


        holder.imagetchat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The id is read again at click time instead of taken from the field, which may
                // hold another row's bind value.
                FriendBDD fbdd = new FriendBDD(context);
                fbdd.open();
                String newfacebook = fbdd.getidfacebook();
                fbdd.close();

                Intent profilIntent = new Intent(context, Voiramis.class);
                profilIntent.putExtra("userid", newfacebook + "");
                profilIntent.putExtra("userid2", biblio.get(position).getIdfacebook() + "");
                context.startActivity(profilIntent);


            }
        });


        return view;
    }



    public class updatevu extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {

            super.onPreExecute();

        }

        protected void onCancelled() {

            super.onCancelled();

        }

        /**
         * string[0] is sent as idfacebook and string[1] as idfacebook2, together with the
         * masterkey field. The response is discarded and exceptions are swallowed. Each task
         * instance runs only once, so the field list holds the pairs for one request.
         */
        protected Void doInBackground(String... string) {

            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://files.frienddating.example/frienddating/friendupdatevu.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));

                nameValuePairs.add(new BasicNameValuePair("idfacebook", string[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", string[1]));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                httpClient.execute(httpPost);

            } catch (Exception e) {
            }


            return null;

        }


        protected void onPostExecute(Void result) {

        }


    }






    protected void onRestart() {
    }

    protected void onResume() {
    }


    protected void onPause() {
    }

}
