/*
 * Binds a list of UserFL nearby users to a ListView, showing each one's name, distance from the
 * current user, presence icon and thumbnail. Each bind reads the current user's id and then that
 * user's stored coordinates from FriendBDD. It measures the straight-line distance to the listed
 * user with Location.distanceTo and rounds it to kilometres. Tapping a row opens Voiramis with
 * both ids.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class Moncustomadapterautour extends BaseAdapter {
    Bitmap bitmap;
    InputStream is = null;
    StringBuilder sb = null;
    LayoutInflater inflater;
    List<UserFL> biblio;
    User user;
    private Context context;

    public Moncustomadapterautour(
            Context applicationContext, List<UserFL> biblio) {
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
        TextView titre,id,info;
        public int position;
        User user;
        ImageView camerap,online;

    }



    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        // Only a fresh inflation finds the child views and loads the title typeface; recycled rows
        // take their holder from the tag.
        if (view == null) {
            holder= new ViewHolder();
            user= new User();

            view = inflater.inflate(R.layout.affichageitemmr, null);

            holder.titre = (TextView) view.findViewById(R.id.titre);
            holder.info = (TextView) view.findViewById(R.id.info);
            holder.online = (ImageView) view.findViewById(R.id.online);
            holder.camerap = (ImageView) view.findViewById(R.id.camerap);
            holder.camerap.setImageResource(R.drawable.noimagep);

            Typeface font2=Typeface.createFromAsset(context.getAssets(), "Roboto-Black.ttf");
            holder.titre.setTypeface(font2);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        bitmap = null;



        // Each bind makes two open/close rounds: the first gets the current user's id, and the
        // second loads that user's record to read its coordinates.
        FriendBDD fbdd = new FriendBDD(context);
        fbdd.open();
        String newfacebook = fbdd.getidfacebook();
        fbdd.close();

        fbdd.open();
        UserF userm = fbdd.getuser(newfacebook);
        fbdd.close();

        Location crntLocation=new Location("");
        // Coordinates are stored as strings and parsed as float before use. A null or non-numeric
        // value throws out of getView, because nothing here catches it.
        crntLocation.setLatitude(Float.parseFloat(userm.getlatitude()));
        crntLocation.setLongitude(Float.parseFloat(userm.getlongitude()));


        Location newLocation=new Location("");
        newLocation.setLatitude(Float.parseFloat(biblio.get(position).getlatitude()));
        newLocation.setLongitude(Float.parseFloat(biblio.get(position).getlongitude()));

        // Distance in kilometres
        float d=crntLocation.distanceTo(newLocation);
        // distanceTo returns metres and d / 1000 is float division, so 12345.6 m gives 12.3456,
        // which rounds to 12.
        int distancekm = Math.round(d / 1000);

        try{
            // The name is unescaped the same way as the message text in the chat adapters, with
            // the raw value as fallback.
            holder.titre.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getname()));
        }catch (Exception e){
            holder.titre.setText(""+biblio.get(position).getname());
        }


        // These two exact rounded values are shown as "no GPS" instead of a number; any other
        // value, including 0, is shown as the plain kilometre count.
        if(distancekm==5256){
            holder.info.setText("no GPS");
        }else if(distancekm==5271){
            holder.info.setText("no GPS");
        }else {
            holder.info.setText(""+distancekm);

        }




        try {

            // Minutes since the user's last connection
            Long now = System.currentTimeMillis() / 1000L;
            Long freindderniere=Long.parseLong(biblio.get(position).getderniereconnexion());
            Long diff = Long.valueOf(now - freindderniere);
            // Whole minutes since the last connection come from integer division: 7500 seconds
            // gives 125 minutes, which shows the offline icon. Below 30 minutes is online, 30 to
            // 119 is away, and a parse failure also falls to offline.
            int minutes = Math.round(diff / 60);

            if(minutes < 30){
                int resId = context.getResources().getIdentifier("@android:drawable/presence_online", null, context.getPackageName());
                holder.online.setImageResource(resId);
            }else if(minutes < 120){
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




        // Here the folder comes from Fonction.dossierget with the photo number passed as a string.
        // Unlike the other adapters, the request sets no memory policy, so Picasso may serve a
        // cached thumbnail.
        final String resultatdossier = Fonction.dossierget(context,""+biblio.get(position).getphotoprincipal());

        Picasso.with(view.getContext()).load("https://files.frienddating.example/frienddating/" + biblio.get(position).getfacebookID() + "/" + resultatdossier + "/" + biblio.get(position).getfacebookID() + "t.jpg").error(R.drawable.noimagep).resize(100, 100).centerCrop().into(holder.camerap);


        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The id is read again at click time and passed as userid, with the tapped user's
                // id passed as userid2.
                FriendBDD fbdd = new FriendBDD(context);
                fbdd.open();
                String newfacebook = fbdd.getidfacebook();
                fbdd.close();

                Intent profilIntent = new Intent(context, Voiramis.class);
                profilIntent.putExtra("userid", newfacebook + "");
                profilIntent.putExtra("userid2", biblio.get(position).getfacebookID() + "");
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

}
