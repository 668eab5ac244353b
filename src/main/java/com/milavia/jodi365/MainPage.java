/*
 * Shows the user's shortlisted prospects in a ListView. onCreate sends one authorized GET for the
 * first ten entries. The response callback turns each element of "userdata" into a ListModel,
 * queues an image download for it, then attaches a CustomAdapter over shortlistRows. Each finished
 * download stores its bitmap on its row and refreshes the adapter. The bottom navigation accepts
 * its four items without switching screens.
 */
package com.milavia.jodi365;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPage extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the Context for the adapter and for toasts.
     */
    public MainPage activity = null;
    /**
     * Session token read from the application object and sent as the authorization header.
     */
    public String Token;
    //Data to be displayed in the ListView
    public ArrayList<ListModel> shortlistRows = new ArrayList<ListModel>();

    /**
     * Stays null until the shortlist response is parsed; image callbacks check for that before
     * refreshing.
     */
    CustomAdapter adapter;

    private TextView mTextMessage;
    ListView list;
    /**
     * Resources handed to CustomAdapter when the list is built.
     */
    Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);

        // skip=0 and limit=10 ask for the first page of ten entries; no later page is requested.
        String url1 = "getshortlistedprospects?skip=0&limit=10";
        // The same setting as JodiUrl ("jodi.api.url") points this at another backend; R.string.url stays the default.
        String url = System.getProperty("jodi.api.url", getResources().getString(R.string.url))+url1;

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Read before the request is queued because getHeaders reads Token when Volley sends the
        // request.
        Token = ((AppController) this.getApplication()).getToken();

        serverApiRequest(url);

        // The response callback runs on the main thread after onCreate returns, so activity,
        // res and list are set by then.
        activity = this;
        res  = getResources();
         list = (ListView) findViewById(R.id.list);
    }

    /**
     * Position indexes shortlistRows and must be within its size.
     */
    public void onItemClick(int Position){

        //  Get the data of the row at the given position
        ListModel tempValues = shortlistRows.get(Position);

        // Displays the values in a Toast
        Toast.makeText(
                activity,
                ""+tempValues.getAlias()+"Image:"+tempValues.getImage()+"Url:"+tempValues.getAge(),
                Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Each of the four known items returns true, so it shows as selected but no screen changes;
     * any other id returns false and the selection is rejected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;
                case R.id.navigation_dashboard:
                    return true;
                case R.id.navigation_notifications:
                    return true;
                case R.id.navigation_shortlisted:
                    return true;
            }
            return false;
        }

    };

    /**
     * Builds a Volley JSON GET that carries the token header and queues it on MySingleton's queue,
     * while image downloads go to AppController's queue.
     */
    public void serverApiRequest(String url) {

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // getJSONArray throws JSONException if "userdata" is missing or is not
                            // an array; the catch then leaves the list without an adapter.
                            JSONArray prospectsdata= response.getJSONArray("userdata");
                            Log.e("Prospects",prospectsdata.toString());

                            // Each element must have alias, basics.age, appearance.height and
                            // matchno. A missing one throws and ends the loop: the rows already
                            // added stay in shortlistRows, but no adapter is set.
                            for (int i = 0; i < prospectsdata.length(); i++) {
                                ListModel sched = new ListModel();

                                sched.setAlias(prospectsdata.getJSONObject(i).getString("alias"));
                                // get(...).toString() accepts age as a number or a string; for
                                // example, 27 becomes "27".
                                sched.setAge(prospectsdata.getJSONObject(i).getJSONObject("basics").get("age").toString());

                               // Only the first imagedata entry is used. A row without images gets
                               // no setImage call, and an empty imagedata array throws at index 0,
                               // which ends the loop.
                               if(prospectsdata.getJSONObject(i).has("images")){
                                   if(prospectsdata.getJSONObject(i).getJSONObject("images").has("imagedata")){
                                       sched.setImage(prospectsdata.getJSONObject(i).getJSONObject("images").getJSONArray("imagedata").getJSONObject(0).getString("imageurl"));
                                   }
                               }




                                // Height goes through the same get(...).toString() step as age, so
                                // a number or a string both work.
                                sched.setHeight(prospectsdata.getJSONObject(i).getJSONObject("appearance").get("height").toString());
                                sched.setMatchNo( prospectsdata.getJSONObject(i).getString("matchno"));


                                // The image callback calls adapter.notifyDataSetChanged. Both
                                // callbacks run on the main thread, and this loop and the adapter
                                // assignment below finish before any image response is handled,
                                // unless the loop ends early and adapter stays null.
                                // Max width and height 0 mean no downscaling.
                                final ImageRequest imageRequest = new ImageRequest(sched.getImage(),
                                        new Response.Listener<Bitmap>() {
                                            @Override
                                            public void onResponse(Bitmap response) {
                                                Log.e("imgbitmap",response.toString());
                                                Log.e("img",sched.getImage());
                                                sched.setBitmap(response);

                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }, 0, 0, null,
                                        null);

                                // Downloads run at the same time, so bitmaps can arrive in any
                                // order; each one updates only its own row.
                                AppController.getInstance().addToRequestQueue(imageRequest);


                                shortlistRows.add( sched );

                            }



                            // Built once, after the loop has added every row, with activity and
                            // res both set in onCreate.
                            adapter=new CustomAdapter( activity, shortlistRows,res );
                            list.setAdapter( adapter );


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the list stays empty and the user sees no message.
                VolleyLog.e("Error: ", error.getMessage());

            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The raw token is the whole value of the authorization header; no prefix is added
                // here.
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("authorization", Token);
                Log.e("header", headers.keySet().toString());
                return headers;
            }
        };

        MySingleton.getInstance(MainPage.this).addToRequestQueue(req);
    }


}
