/*
 * Binds a list of Tchat conversation rows to a ListView through the BaseAdapter contract, and
 * reuses inflated rows through a ViewHolder kept in each view's tag. Each getView call reads the
 * current user's id from FriendBDD. It then fills in the sender name, last message, date, presence
 * icon and thumbnail, and tints the row green when the current user is the recipient and the row's
 * vu flag is "0". Tapping a row posts the seen update through updatevu, marks the item seen
 * locally and opens Ecrire. Tapping the delete icon posts through delmessage and removes the item
 * from the shared biblio list.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MoncustomMessagerie extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Backing list shared with the caller: getCount, getItem and the click handlers all index into
     * it by position, and the delete handler removes from it directly.
     */
    List<Tchat> biblio;
    TextView message,nom;
    private Context context;
    /**
     * Current user's id, reread from FriendBDD at the start of every getView and read later by the
     * row and delete click handlers.
     */
    String newfacebook;
    LinearLayout vu;


    public MoncustomMessagerie(Context applicationContext,
                               List<Tchat> biblio) {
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
        // The position doubles as the id, so ids shift when an item is removed.
        return i;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        ImageView imagetchat;
        public int position;
        TextView message,nom,date;
        ImageView online,supprime;
        LinearLayout vu;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The id is opened, read and closed for every row bound, so it always reflects what
        // FriendBDD holds at bind time.
        FriendBDD fbdd = new FriendBDD(context);
        fbdd.open();
        newfacebook = fbdd.getidfacebook();
        fbdd.close();

        final ViewHolder holder;

        // Only a fresh inflation looks up the child views and loads the two typefaces from assets;
        // recycled rows reuse the holder found in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.affichageitemtmessagerie, null);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.nom = (TextView) view.findViewById(R.id.name);
            holder.message = (TextView) view.findViewById(R.id.message);
            holder.imagetchat = (ImageView) view.findViewById(R.id.imagetchat);
            holder.online = (ImageView) view.findViewById(R.id.online);
            holder.supprime = (ImageView) view.findViewById(R.id.supprime);
            holder.vu = (LinearLayout) view.findViewById(R.id.linearvu);
            holder.vu.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.imagetchat.setImageResource(R.drawable.noimagep);
            Typeface font2=Typeface.createFromAsset(context.getAssets(), "Roboto-Black.ttf");
            holder.nom.setTypeface(font2);
            Typeface font3=Typeface.createFromAsset(context.getAssets(), "Raleway-SemiBold.ttf");
            holder.message.setTypeface(font3);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }




        // The row is reset to white on every bind because a recycled row may still carry the green
        // unread tint from the item it showed before.
        holder.vu.setBackgroundColor(Color.parseColor("#FFFFFF"));


        try {

            // Minutes since the user's last connection
            Long now = System.currentTimeMillis() / 1000L;
            // getDerniereconnexion must hold a Unix time in seconds; a null or non-numeric value
            // makes parseLong throw, and the catch below then shows the offline icon.
            Long freindderniere=Long.parseLong(biblio.get(position).getDerniereconnexion());
            Long diff = Long.valueOf(now - freindderniere);
            // diff / 60 is integer division, so the rounding has nothing left to round. For
            // example, 4000 seconds gives 66 minutes, which falls in the away band of 30 to 119;
            // under 30 shows online, and 120 or more shows offline.
            int minutes = Math.round(diff / 60);

            if (minutes < 30) {
                // The platform presence drawables are resolved by name at run time.
                int resId = context.getResources().getIdentifier("@android:drawable/presence_online", null, context.getPackageName());
                holder.online.setImageResource(resId);
            }
            else if (minutes < 120) {
                int resId = context.getResources().getIdentifier("@android:drawable/presence_away", null, context.getPackageName());
                holder.online.setImageResource(resId);
            }else {
                int resId = context.getResources().getIdentifier("@android:drawable/presence_offline", null, context.getPackageName());
                holder.online.setImageResource(resId);
            }

        }catch (Exception e){
            e.printStackTrace();
            int resId = context.getResources().getIdentifier("@android:drawable/presence_offline", null, context.getPackageName());
            holder.online.setImageResource(resId);
        }


        try {
            // unescapeJava turns escape sequences stored in the text, such as a backslash-u code,
            // into real characters. If it throws, the raw text is shown, and the string
            // concatenation turns a null message into "null".
            holder.message.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getMessage()));
        } catch (Exception e) {
            holder.message.setText(""+biblio.get(position).getMessage());
        }

        holder.date.setText(biblio.get(position).getLadate());


        try {
            holder.nom.setText(StringEscapeUtils.unescapeJava("" + biblio.get(position).getnom()));
        } catch (Exception e) {
            holder.nom.setText(""+biblio.get(position).getnom());
        }


        // The unread highlight applies only to messages received by the current user: the
        // recipient id must equal newfacebook and vu must be "0". A null recipient id would throw
        // here.
        if (biblio.get(position).getidfacebookdestinataire().equals(newfacebook)){
            if (biblio.get(position).getvu().equals("0")){
                holder.vu.setBackgroundColor(Color.parseColor("#A9F5A9"));
            }

        }


        // A photo number of 1 or more means a thumbnail is loaded. Its folder comes from
        // Fonction.dossiergett, and the URL is built from the item's id, that folder, and the id
        // followed by "t.jpg".
        if (biblio.get(position).getphotoprincipal() >= 1) {

            final String resultatdossier = Fonction.dossiergett(context, biblio.get(position).getphotoprincipal());

            // NO_CACHE and NO_STORE make Picasso skip its memory cache on both read and write, so
            // a changed photo shows on the next bind; a load error falls back to noimagep.
            Picasso.with(view.getContext()).load("https://files.frienddating.example/frienddating/"+biblio.get(position).getIdfacebook()+"/"+resultatdossier+"/"+biblio.get(position).getIdfacebook()+"t.jpg").resize(100, 100).centerCrop().error(R.drawable.noimagep).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.imagetchat);
        } else {
            holder.imagetchat.setImageResource(R.drawable.noimagep);
        }




        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The server is told only when this row was unread and addressed to the current
                // user. In either case the local item is marked "1" and the tint is cleared, so
                // the list stays consistent without a reload.
                if (biblio.get(position).getvu().equals("0")&&biblio.get(position).getidfacebookdestinataire().equals(newfacebook)){

                    try{
                        new updatevu().execute(new String[] { newfacebook,biblio.get(position).getIdfacebook()});
                    }catch (Exception e){
                    }

                }
                holder.vu.setBackground(null);
                biblio.get(position).setvu("1");


                // The id is reread at click time instead of taken from the field, which holds
                // whatever the last bound row read.
                FriendBDD fbdd = new FriendBDD(context);
                fbdd.open();
                String newfacebook = fbdd.getidfacebook();
                fbdd.close();


                // Ecrire receives the current user as userid and the other party as userid2;
                // Voiramis below gets the same pair.
                Intent Monactivitemessagerie = new Intent(context, Ecrire.class);
                Monactivitemessagerie.putExtra("userid", newfacebook + "");
                Monactivitemessagerie.putExtra("userid2", biblio.get(position).getIdfacebook() + "");
                context.startActivity(Monactivitemessagerie);


            }
        });



        holder.supprime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {
                    // The delete request runs in the background and its outcome is not checked;
                    // the row is removed from the list straight afterwards.
                    new delmessage().execute(new String[]{newfacebook, biblio.get(position).getIdfacebook()});
                } catch (Exception e) {

                }


                try {

                    // Removing by the position captured at bind time and then calling
                    // notifyDataSetChanged makes the ListView rebind every visible row with its
                    // new position.
                    biblio.remove(position);
                    notifyDataSetChanged();
                } catch (Exception e) {

                }

            }
        });



        holder.imagetchat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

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




    protected void onRestart() {
    }

    protected void onResume() {
    }


    protected void onPause() {
    }


    public class updatevu extends AsyncTask<String, String, Void> {

        /**
         * Each AsyncTask instance can execute only once, so this field-level list holds exactly
         * the pairs for that single request.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {

            super.onPreExecute();

        }

        protected void onCancelled() {

            super.onCancelled();

        }

        /**
         * Expects string[0] as the current user's id and string[1] as the other user's id; both go
         * in the form body with the masterkey field. The response is discarded and any exception
         * is swallowed.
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



    public class delmessage extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {

            super.onPreExecute();

        }

        protected void onCancelled() {

            super.onCancelled();

        }

        /**
         * Follows the same two-argument contract as updatevu.doInBackground but posts to the
         * delete endpoint; nothing reports success or failure back to the list.
         */
        protected Void doInBackground(String... string) {

            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://files.frienddating.example/frienddating/susbb.php");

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



    public class supprime extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


        protected void onPreExecute() {

            super.onPreExecute();
            Log.e("TASK HTTP ", "START");

        }

        protected void onCancelled() {

            super.onCancelled();

        }

        /**
         * Posts the same three form fields to a third endpoint and fetches the response entity
         * without reading it; onPreExecute and onPostExecute only log.
         */
        protected Void doInBackground(String... string) {

            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://files.frienddating.example/frienddating/friendsurpprime.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));

                nameValuePairs.add(new BasicNameValuePair("idfacebook", string[0]));


                nameValuePairs.add(new BasicNameValuePair("idfacebook2", string[1]));


                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                httpClient.execute(httpPost).getEntity();

            } catch (Exception e) {
            }


            return null;

        }


        protected void onPostExecute(Void result) {


            Log.i("DEL3", "FIN");


        }


    }


}
