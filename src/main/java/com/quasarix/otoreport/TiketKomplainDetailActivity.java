/*
 * Shows one complaint ticket as a chat thread, lets the user reply, reopen or close it, and pages
 * in older messages. onCreate reads the ticket code and status from the Intent and builds the
 * status header. Once the observed user session has a token, it asks TicketService for the detail
 * from offset "0"; ReloadCallback passes the reply to handleResultResponse, which stores profile
 * fields and calls onListResult to fill the list. Replies and menu actions go through
 * submitTicketAction, whose ActionCallback ends in handleTicketResponse. The message list, the
 * adapter and the fields requestWiwt, requestWiwt2, idmessageWiwt and idmessageWiwt2 are state
 * shared across these calls.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import components.ChatAdapter;
import app.attrs.JsonListener;
import app.attrs.UserViewModel;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppLockScreen;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.Decryptor;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.network.Api;
import com.otoreport.multichipreload.R;

import base.BaseActivity;
import services.TicketService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiketKomplainDetailActivity extends BaseActivity implements JsonListener{
    /**
     * Set only by the send button; it stays as the last non-empty reply until another is sent, and
     * is empty before the first reply.
     */
    private String pendingReply="";
    /**
     * Main-looper handler that holds the delayed demo reply posted in handleTicketResponse; home
     * and back clear all its callbacks, so that row is not added after leaving.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Value of "0110" from the latest accepted detail response, kept when a response's message
     * array is rejected. It chooses between replacing the list (10 or fewer) and prepending an
     * older page (more than 10).
     */
    private int totalMessages =0;
    private String statustiket="";
    /**
     * requestWiwt is the offset sent when the show-more row is tapped; requestWiwt2 is the offset
     * last requested that way, so a second tap with the same offset keeps the row instead of
     * removing it.
     */
    private int requestWiwt=0;
    private int requestWiwt2=0;
    /**
     * idmessageWiwt is the first item's id in the latest response of 10 or fewer messages;
     * idmessageWiwt2 is the one last rendered. Equal ids mean the thread is unchanged, so
     * onListResult adds nothing. Both start at "0", and refresh resets idmessageWiwt2 to "0".
     */
    private String idmessageWiwt="0";
    private String idmessageWiwt2="0";
    private String kodetiket="";
    private TextView JudulSection;
    /**
     * Rows are HashMaps with keys iddata, kode, tgl, pesan, jenis and status; whenever this list
     * is replaced, a new ChatAdapter is built on the new list alongside it.
     */
    private ArrayList messages;
    private LinearLayout LayoutCatatan;
    private ListView list;
    private ChatAdapter adapter;
    private JsonListener listener = null;
    /**
     * Replaced by each user LiveData emission in onCreate; its token is passed to every
     * TicketService call.
     */
    private AppSession session = new AppSession();
    /**
     * Header text without the status, built in onCreate; its length fixes where the coloured
     * status label starts.
     */
    private String judulcatatan="";
    /**
     * Set in onCreateOptionsMenu; handleTicketResponse toggles items 1 and 2 through it.
     */
    private Menu menu;

    /**
     * Handles the reply to reply, reopen and close requests. A response holding both "0001" and
     * "saldo" has its profile fields saved, and the code then acts on the "0001" value. Any other
     * response turns into one of three dialogs. Exceptions raised in this method are logged and
     * swallowed.
     */
    final void handleTicketResponse(JSONObject response, String action) {
        try{
            Decryptor dec=new Decryptor();
            if(response !=null && !response.isNull("0001") && !response.isNull("saldo")) {
                // The profile save runs off the main thread and its result is ignored; the "0001"
                // handling below goes on without waiting for it.
                new BackgroundTask().execute(()->{
                    viewModel.saveUserProfile(response.getString("level"),response.getString("saldo"),response.getString("saldoewallet"),response.getString("saldoewallet2"),response.getString("saldoewallet3"),response.getString("saldoewallet4"),response.getString("saldoewallet5"),response.getString("komisi"),response.getString("poin"),response.getString("nama"),response.getString("flashnews"));
                    return null;
                }, (result) -> {});

                String respcode=response.getString("0001");
                // Only a "00" value with action reopen or tutup changes the screen; a plain reply
                // gets no change here because the send button already added its row.
                if("00".equals(respcode)){
                    if("reopen".equals(action)){
                        // Reopened: the reply bar shows again, and the menu offers close (item 2)
                        // instead of reopen (item 1).
                        LayoutCatatan.setVisibility(View.VISIBLE);
                        // The colour spans from just after " (" to just before ")". With a
                        // 9-character title and the label Open, judulstatus has 16 characters, so
                        // the span covers indexes 11 to 14, the four letters of Open.
                        int text1Len=judulcatatan.length();
                        String judulstatus=judulcatatan+" ("+getApplicationContext().getString(R.string.statusopen)+")";
                        int idxstarttext2=text1Len+2;
                        int lentext2=judulstatus.length()-1;
                        Spannable spannable=new SpannableString(judulstatus);
                        ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.warnatextstatussukses));
                        spannable.setSpan(colorSpan, idxstarttext2, lentext2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(Typeface.NORMAL), idxstarttext2, lentext2, 0);
                        JudulSection.setText(spannable);
                        menu.findItem(1).setVisible(false);
                        menu.findItem(2).setVisible(true);
                    }else if("tutup".equals(action)){
                        // Closed: replies are hidden and only the reopen item stays visible,
                        // matching how onCreate and onCreateOptionsMenu treat status "3".
                        LayoutCatatan.setVisibility(View.GONE);
                        int text1Len=judulcatatan.length();
                        String judulstatus=judulcatatan+" ("+getApplicationContext().getString(R.string.statusclosed)+")";
                        int idxstarttext2=text1Len+2;
                        int lentext2=judulstatus.length()-1;
                        Spannable spannable=new SpannableString(judulstatus);
                        ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.warnatextkonten));
                        spannable.setSpan(colorSpan, idxstarttext2, lentext2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(Typeface.NORMAL), idxstarttext2, lentext2, 0);
                        JudulSection.setText(spannable);
                        menu.findItem(1).setVisible(true);
                        menu.findItem(2).setVisible(false);
                    }
                }
                // This is a separate if, but "00" and "01" cannot both match, so at most one
                // branch runs per response.
                if("01".equals(respcode)) {
                    try {
                        // Message for the failure dialog: the decrypted "0101" text, or the
                        // no-internet string when that key is null.
                        String messagecontent1 = (response.isNull("0101")) ? getApplicationContext().getString(R.string.nointernet) : new String(dec.decrypt(response.getString("0101"), ""));
                        // When "0002" is "demo" and "0102" exists, no dialog is shown. Instead,
                        // the "0102" text is appended as an outbox row after a delay, and the
                        // input is emptied first.
                        if (!response.isNull("0002") && !response.isNull("0102") && ("demo".equals(response.getString("0002")))) {
                            try {
                                String jawabanWiwt=response.getString("0102");
                                // The 2000 ms delay runs on the main handler; tapping home or back
                                // removes the callback if it has not run yet.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Map<String,String> datatiket;
                                        datatiket=new HashMap<String,String>();
                                        EditText Chat = (EditText) findViewById(R.id.textchat);
                                        Chat.setText("");
                                        datatiket.put("iddata","1");
                                        datatiket.put("kode","1");
                                        datatiket.put("tgl",getApplicationContext().getString(R.string.barusaja));
                                        datatiket.put("pesan",jawabanWiwt);
                                        datatiket.put("jenis","outbox");
                                        datatiket.put("status","0");
                                        // Appended at the end of the list, the bottom row, unlike
                                        // onListResult, which inserts server rows at the front.
                                        messages.add(messages.size(),datatiket);
                                        list.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                }, 2000);
                            } catch (JSONException e) {
                                Log.e("exxx","error exception",e);
                            }
                        }else {
                            runOnUiThread(() -> AppDialogs.show(TiketKomplainDetailActivity.this,getApplicationContext().getString(R.string.gagal), messagecontent1,getApplicationContext().getString(R.string.ok), () -> {}, true));
                        }
                    } catch (Exception e) {
                        Log.e("exxx","Gagal error",e);
                    }
                }
            }else{
                // Checked before the "04" branch: in this path, a response carrying "0101", "0102"
                // and "0103" always gets this dialog, whatever its "0001" value.
                if(response !=null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")){
                    String titlecontent1= new String(dec.decrypt(response.getString("0101"),""));
                    String messagecontent1= new String(dec.decrypt(response.getString("0102"),""));
                    String oktombol= new String(dec.decrypt(response.getString("0103"),""));
                    // The button opens the app's store page with a market: URI and falls back to
                    // the Play Store web page when no app handles that URI.
                    runOnUiThread(() -> AppDialogs.show(TiketKomplainDetailActivity.this,titlecontent1, messagecontent1,oktombol, () -> {
                        String packageName=getPackageName();
                        try{
                            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            startActivity(intent);
                        }catch(ActivityNotFoundException ex){
                            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                            startActivity(intent);
                        }
                    }, true));
                }else if(response !=null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")){
                    // Only "04" is acted on; other values with these keys show nothing.
                    String kodepesan=response.getString("0001");
                    if("04".equals(kodepesan)){
                        String titlecontent1= new String(dec.decrypt(response.getString("0101"),""));
                        String messagecontent1= new String(dec.decrypt(response.getString("0102"),""));
                        runOnUiThread(() -> AppDialogs.show(TiketKomplainDetailActivity.this,titlecontent1 ,messagecontent1,getApplicationContext().getString(R.string.ok), () -> {
                            // After the user confirms, it opens MainActivity with the logout extra
                            // set to true.
                            Intent halamanberikut=new Intent(getApplicationContext(), MainActivity.class);
                            halamanberikut.putExtra("logout", true);
                            startActivity(halamanberikut);
                        }, true));
                    }
                }else{
                    // Fallback for a null response or any other shape: the decrypted "0101" text
                    // if present, otherwise the no-internet string.
                    String messagecontent1 = (response != null && !response.isNull("0101")) ? new String(dec.decrypt(response.getString("0101"),"")) : getApplicationContext().getString(R.string.nointernet);
                    runOnUiThread(() -> AppDialogs.show(TiketKomplainDetailActivity.this,getApplicationContext().getString(R.string.gagal), messagecontent1,getApplicationContext().getString(R.string.ok), () -> {}, true));
                }
            }
        } catch (Exception e) {
            Log.e("exxx","Gagal error",e);
        }
    }

    /**
     * Every action sends pendingReply along with action. The callback carries the action
     * back so the right UI update runs.
     */
    private void submitTicketAction(String action) {
        TicketService.sendReply(TiketKomplainDetailActivity.this, session.getToken(), kodetiket, "", pendingReply, action, new ActionCallback(TiketKomplainDetailActivity.this, action));
    }

    private GlobalVariables globals;
    private UserViewModel viewModel;
    private boolean isDataLoaded = false;
    /**
     * Fills the chat list from a detail response. With 10 or fewer messages, it replaces the list
     * only when the first item's id differs from the one last rendered. With more than 10, it
     * prepends the items to the current list as an older page. It then adds a show-more row when
     * needed, sets the row click handlers and scrolls.
     */
    @Override
    public void onListResult(JSONObject respdata,String jenis, String tiketbaru,String aksi){
        String tiketwiwt="";
        try {
            // If "0101" fails isJsonArray or "judul" is null, no messages are added. tiketwiwt stays
            // empty, which affects the "show more" check below.
            if(new AppDialogs().isJsonArray(respdata.getString("0101")) && !respdata.isNull("judul")){
                String Judul=respdata.getString("judul");
                statustiket=respdata.getString("status");
                totalMessages=respdata.getInt("0110");
                // totalMessages and requestWiwt take the same "0110" value; requestWiwt is what a
                // show-more tap later sends as the next offset.
                requestWiwt=respdata.getInt("0110");
                tiketwiwt=respdata.getString("1101");
                JSONArray datatiketarray = respdata.getJSONArray("0101");
                if(datatiketarray.length() > 0){
                    for(int i=0; i<datatiketarray.length(); i++) {
                        JSONObject info = datatiketarray.getJSONObject(i);
                        Map<String, String> datatiket;
                        datatiket=new HashMap<String,String>();
                        // idmessageWiwt is set at i == 0, before the comparisons below, so the
                        // first item decides for the whole response whether the list is rebuilt.
                        if(totalMessages <=10){
                            if(i==0){
                                idmessageWiwt=info.getString("id");
                            }
                        }
                        if(i==0){
                            if(totalMessages <=10){
                                if(!(idmessageWiwt2.equals(idmessageWiwt))){
                                    // A fresh list and adapter, so a changed thread of 10 or fewer
                                    // messages replaces what was shown instead of being added to
                                    // it.
                                    messages=new ArrayList();
                                    adapter = new ChatAdapter(TiketKomplainDetailActivity.this, messages);
                                }
                            }
                        }
                        // Example: a first id "57" against a rendered "57" with 8 messages adds
                        // nothing; with 15 messages every item is added whatever the ids.
                        if((!(idmessageWiwt2.equals(idmessageWiwt))) || totalMessages>10){
                            datatiket.put("iddata", info.getString("id"));
                            datatiket.put("kode", "#" + info.getString("id"));
                            datatiket.put("tgl", info.getString("tgldata"));
                            datatiket.put("pesan", info.getString("pesan"));
                            datatiket.put("jenis", info.getString("jenis"));
                            datatiket.put("status", info.getString("status"));
                            // Inserting at index 0 each time reverses the array: items a, b, c end
                            // up as c, b, a, followed by the rows already present.
                            messages.add(0, datatiket);
                        }
                    }
                }
                // An empty title leaves the judulkomplain view as the layout defines it.
                if (!Judul.isEmpty()) {
                    TextView judulkomplain = (TextView) findViewById(R.id.judulkomplain);
                    judulkomplain.setText(AppLockScreen.format(Judul));
                    judulkomplain.setVisibility(View.VISIBLE);
                }
            }else{
                tiketwiwt="";
            }
        } catch (JSONException e) {
            Log.e("exxx","Gagal error",e);
        }
        // This runs even when parsing failed above, so the click handlers and scroll setup are
        // redone on every response.
        list = (ListView) findViewById(R.id.list);
        // A show-more row goes on top when more than 9 messages are reported, unless "1101" is "0"
        // or empty and the first id matches the rendered one. Example: 10 messages with "1101" of
        // "0" and an unchanged id add no row; the same with "1101" of "5" add one.
        if(totalMessages>9){
            if(("0".equals(tiketwiwt) || tiketwiwt.isEmpty()) && (idmessageWiwt2.equals(idmessageWiwt))){
                // no "show more" entry
            }else{
                Map<String,String> tampilkandata=new HashMap<String,String>();
                tampilkandata.put("iddata","showmore");
                tampilkandata.put("kode",getString(R.string.showmore));
                tampilkandata.put("tgl","");
                tampilkandata.put("pesan","");
                tampilkandata.put("jenis","");
                tampilkandata.put("status","");
                messages.add(0,tampilkandata);
            }
        }
        // A long press copies the text shown in the tapped row's isipesan view, not the map in
        // messages, to the clipboard.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            String text = ((TextView) view.findViewById(R.id.isipesan)).getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("dikopi", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.dikopi2), Toast.LENGTH_SHORT).show();
            return true;
        });
        // Reacts only when the tapped row's idpesan text is "showmore".
        list.setOnItemClickListener((parent, view, position, id) -> {
            String rowId = ((TextView) view.findViewById(R.id.idpesan)).getText().toString();
            if("showmore".equals(rowId)){
                // Pending delayed rows are removed before paging starts.
                handler.removeCallbacksAndMessages(null);
                // Requests the page at offset requestWiwt, the "0110" value of the last accepted
                // response.
                loadTicketDetail(Integer.toString(requestWiwt),kodetiket,true);
                // The row is removed only for a new offset; tapping again with the same offset
                // keeps it and just repeats the request.
                if(requestWiwt2!=requestWiwt){
                    messages.remove(position);
                }
                requestWiwt2=requestWiwt;
                adapter.notifyDataSetChanged();
            }
        });
        // A changed short thread is recorded as rendered and scrolled to its last row; an
        // unchanged one leaves the list and scroll position alone.
        if(totalMessages<=10){
            if(!(idmessageWiwt2.equals(idmessageWiwt))){
                idmessageWiwt2=idmessageWiwt;
                adapter.notifyDataSetChanged();
                // Set list's adapter as the created adapter
                list.setAdapter(adapter);
                list.setSelection(list.getAdapter().getCount() - 1);
            }
        }else{
            adapter.notifyDataSetChanged();
            // Set list's adapter as the created adapter
            list.setAdapter(adapter);
            // After an older page is prepended, the list is positioned at row 10 instead of the
            // bottom.
            list.setSelection(10);
        }
    }

    /**
     * Asks TicketService for the ticket detail from message offset idpesan; "0" starts from the
     * beginning, as onCreate and refresh use it. The reply reaches handleResultResponse through
     * ReloadCallback.
     */
    public void loadTicketDetail(String idpesan, String tiket, boolean muatkembali) {
        TicketService.getDetail(this, session.getToken(), tiket, idpesan, muatkembali, new ReloadCallback(TiketKomplainDetailActivity.this, tiket));
    }

    /**
     * Handles a detail response. With "0001" and "saldo" present, it stores profile fields in the
     * background and passes the whole response to onListResult on the UI thread, with ticketCode
     * as jenis. Any other response shows a failure dialog whose back button marks the app unlocked
     * and opens MainActivity.
     */
    final void handleResultResponse(JSONObject response, String ticketCode) {
        try{
            if(response !=null && !response.isNull("0001") && !response.isNull("saldo")) {
                new BackgroundTask().execute(()->{
                    viewModel.saveUserProfile(
                            response.getString("level"),
                            response.getString("saldo"),
                            response.getString("saldoewallet"),
                            response.getString("saldoewallet2"),
                            response.getString("saldoewallet3"),
                            response.getString("saldoewallet4"),
                            response.getString("saldoewallet5"),
                            response.getString("komisi"),
                            response.getString("poin"),
                            response.getString("nama"),
                            response.getString("flashnews")
                    );
                    return null;
                }, (result) -> {});
                // listener is this activity, set in onCreate.
                runOnUiThread(() -> listener.onListResult(response,ticketCode,"",""));
            }else{
                Decryptor dec=new Decryptor();
                String messagecontent1 = (response != null && !response.isNull("0101")) ? new String(dec.decrypt(response.getString("0101"),"")) : getApplicationContext().getString(R.string.nointernet);
                runOnUiThread(() -> AppDialogs.show(TiketKomplainDetailActivity.this,getApplicationContext().getString(R.string.gagal), messagecontent1,getApplicationContext().getString(R.string.kembali), () -> {
                    // Marks the app unlocked before opening MainActivity, the same step that home
                    // and back take.
                    globals.setUnlocked(true);
                    startActivity(new Intent(getApplicationContext(),MainActivity.class));
                }, true));
            }
        } catch (JSONException er) {
            Log.e("exxx","Gagal error",er);
        }catch (Exception e) {
            Log.e("exxx","error exception",e);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is turned on only from Vanilla Ice Cream, the same versions the insets
        // listener at the end of onCreate serves, and before the content view is set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiket_komplain_detail);
        Window window = getWindow();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The application object is cast to GlobalVariables, which holds the unlocked flag that
        // onResume checks.
        globals = (GlobalVariables) getApplicationContext();
        globals.setCurrentActivity(TiketKomplainDetailActivity.this);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        // Home clears pending handler work and opens MainActivity without finishing this screen.
        toolbar.setNavigationOnClickListener((view) -> {
            globals.setUnlocked(true);
            TiketKomplainDetailActivity.this.handler.removeCallbacksAndMessages(null); // hentikan pemanggilan handler
            Intent main=new Intent(getApplicationContext(), MainActivity.class);
            startActivity(main);
        });
        Intent receiverData=getIntent();
        // Missing extras become empty strings, so kodetiket and statustiket are not null after
        // these lines.
        kodetiket=Objects.toString(receiverData.getStringExtra("kodedata"),"");
        statustiket=Objects.toString(receiverData.getStringExtra("status"),"");
        JudulSection=(TextView) findViewById(R.id.JudulSection);
        judulcatatan= getApplicationContext().getString(R.string.judultiketkomplain)+" #"+kodetiket;
        // Shared start for the status span: the label begins at posisikata1 + 2, after " (", and
        // the span ends one character before the closing parenthesis.
        int posisikata1=judulcatatan.length();
        // Status "3" shows the closed label, "2" the hold label, and anything else, including
        // empty, the open label, each in its own colour.
        if("3".equals(statustiket)){
            String judulstatus=judulcatatan+" ("+getApplicationContext().getString(R.string.statusclosed)+")";
            int lenjudul=judulstatus.length()-1;
            Spannable spannable=new SpannableString(judulstatus);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.warnatextkonten));
            spannable.setSpan(colorSpan, posisikata1+2, lenjudul, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), posisikata1+2, lenjudul, 0);
            JudulSection.setText(spannable);
        }else if("2".equals(statustiket)){
            String judulstatus=judulcatatan+" ("+getApplicationContext().getString(R.string.statushold)+")";
            int lenjudul=judulstatus.length()-1;
            Spannable spannable=new SpannableString(judulstatus);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.warnatextstatusproses));
            spannable.setSpan(colorSpan, posisikata1+2, lenjudul, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), posisikata1+2, lenjudul, 0);
            JudulSection.setText(spannable);
        }else{
            String judulstatus=judulcatatan+" ("+getApplicationContext().getString(R.string.statusopen)+")";
            int lenjudul=judulstatus.length()-1;
            Spannable spannable=new SpannableString(judulstatus);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.warnatextstatussukses));
            spannable.setSpan(colorSpan, posisikata1+2, lenjudul, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), posisikata1+2, lenjudul, 0);
            JudulSection.setText(spannable);
        }
        // The list and adapter exist before any response arrives, so the send button can append
        // rows before the first detail loads.
        messages =new ArrayList();
        adapter = new ChatAdapter(TiketKomplainDetailActivity.this, messages);

        LayoutCatatan=(LinearLayout) findViewById(R.id.chat);
        Button tombolkirim=(Button) findViewById(R.id.btnChat);
        // A closed ticket hides the reply bar from the start.
        if("3".equals(statustiket)){
            LayoutCatatan.setVisibility(View.GONE);
        }
        // Sending adds the reply as an inbox row with iddata "0" before the request goes out; an
        // empty reply only shows a toast and sends nothing.
        tombolkirim.setOnClickListener(v -> {
            InputMethodManager imm=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            String balas=((EditText) findViewById(R.id.textchat)).getText().toString();
            if(!balas.isEmpty()){
                pendingReply=balas;
                Map<String,String> datatiket;
                datatiket=new HashMap<String,String>();
                EditText Chat = (EditText) findViewById(R.id.textchat);
                Chat.setText("");
                datatiket.put("iddata","0");
                datatiket.put("kode","0");
                datatiket.put("tgl",getApplicationContext().getString(R.string.barusaja));
                datatiket.put("pesan",balas);
                datatiket.put("jenis","inbox");
                datatiket.put("status","0");
                messages.add(messages.size(),datatiket);
                // update listview hanya jika balasan tidak kosong
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                submitTicketAction("reply");
            }else{
                Toast.makeText(getApplicationContext(),R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
            }
        });
        list = (ListView) findViewById(R.id.list);
        // Touches on the root layout and on the list hide the keyboard; returning false lets the
        // touch continue to normal handling.
        findViewById(R.id.layoutTiketKomplainDetail).setOnTouchListener((v, event) -> {
            //Hide Keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            return false;
        });

        //Sembunyikan papan kunci ketika daftar disentuh
        list.setOnTouchListener((v, event) -> {
            //Hide Keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            return false;
        });
        // Starting at 0 means the first show-more tap removes its row whenever the requested
        // offset is nonzero.
        requestWiwt2=0;
        viewModel=new ViewModelProvider(TiketKomplainDetailActivity.this).get(UserViewModel.class);
        // Each emission replaces session. The first one with a non-empty token loads the detail
        // from offset "0", and isDataLoaded stops later emissions from reloading.
        viewModel.getUserLiveData().observe(TiketKomplainDetailActivity.this, userData -> {
            session = userData;
            if(!(session.getToken().isEmpty())){
                if(!isDataLoaded){
                    loadTicketDetail("0", kodetiket, true);
                    isDataLoaded=true;
                }
            }
        });
        listener=TiketKomplainDetailActivity.this;

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback disables itself so the dispatcher's default back handling runs
                // instead of calling back into it, then re-enables itself, unlocks, clears handler
                // work and finishes.
                setEnabled(false);
                TiketKomplainDetailActivity.this.getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
                globals.setUnlocked(true);
                handler.removeCallbacksAndMessages(null); // hentikan pemanggilan handler
                finish();
            }
        };
        // Tambahkan callback ke dispatcher
        getOnBackPressedDispatcher().addCallback(TiketKomplainDetailActivity.this, callback);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            RelativeLayout mainLayout = findViewById(R.id.layoututama);
            if (mainLayout != null) {
                WindowCompat.setDecorFitsSystemWindows(window, false);

                // In landscape, both sides get the larger of the left and right insets (left 0 and
                // right 48 pad 48 on each side), and the reply bar has no margin. In portrait,
                // padding is removed and the reply bar's bottom margin equals the bottom inset, so
                // it stays above the system bar.
                ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    int orientationNow = getResources().getConfiguration().orientation;
                    if (orientationNow == Configuration.ORIENTATION_LANDSCAPE) {
                        // Ambil inset kiri & kanan
                        int left = systemBars.left;
                        int right = systemBars.right;
                        int horizontalPadding = Math.max(left, right);

                        // Padding kiri & kanan
                        v.setPadding(horizontalPadding, 0, horizontalPadding, 0);

                        // Padding kiri & kanan untuk toolbar
                        toolbar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) LayoutCatatan.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        LayoutCatatan.setLayoutParams(params);
                    } else   {
                        // Tanpa padding, margin bawah mengikuti inset bawah
                        v.setPadding(0,0,0, 0);
                        toolbar.setPadding(0, 0, 0, 0);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) LayoutCatatan.getLayoutParams();
                        params.setMargins(0, 0, 0, systemBars.bottom);
                        LayoutCatatan.setLayoutParams(params);
                    }
                    // Returning CONSUMED stops child views from receiving these insets.
                    return WindowInsetsCompat.CONSUMED;
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        this.menu=menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menudetailtiketkomplain, menu);
        menu.add(R.id.grupmenu, 1, 0,getApplicationContext().getString(R.string.bukakembalitiket));
        menu.add(R.id.grupmenu, 2, 0,getApplicationContext().getString(R.string.tutuptiketkomplain));
        if(!(statustiket.isEmpty()) && "3".equals(statustiket)){
            menu.findItem(2).setVisible(false);
        }else{
            menu.findItem(1).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if(id == R.id.refresh){
            // Api.prepareRefresh is called first, then the thread starts anew from offset "0":
            // forgetting the id rendered and the offset asked makes the first page replace the list.
            Api.prepareRefresh();
            idmessageWiwt2="0";
            requestWiwt2=0;
            //Send request
            loadTicketDetail("0", kodetiket, true);
            return true;
        }
        if(id == 1){
            submitTicketAction("reopen");
            return true;
        }
        if(id == 2){
            submitTicketAction("tutup");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The flag is set to true before prompting, so later resumes do not prompt again until the
        // app leaves the foreground (GlobalVariables then clears it).
        // Fingerprint takes precedence over the app lock.
        if(!globals.isUnlocked()){
            boolean ischecked;
            boolean fingerprint_aktif=false;
            boolean applock_aktif=false;
            globals.setUnlocked(true);
            SharedPreferences pengaturan= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            ischecked=pengaturan.getBoolean("gunakanapplock",false);
            boolean ischecked2=pengaturan.getBoolean("gunakanfingerprint",false);
            String setpassword=pengaturan.getString("setpassword",null);
            if(ischecked2){
                fingerprint_aktif=true;
                applock_aktif=false;
            }else if(ischecked){
                fingerprint_aktif=false;
                applock_aktif=true;
            }
            // A failed fingerprint check runs a back press, which this screen's callback turns
            // into finish; the app lock screen appears only when a non-empty password is stored.
            if(fingerprint_aktif){
                AppDialogs.authenticate(TiketKomplainDetailActivity.this, () -> {
                },()->{
                    getOnBackPressedDispatcher().onBackPressed();
                });
            }else if(applock_aktif){
                if(setpassword != null && !setpassword.isEmpty()){
                    AppLockScreen.show(TiketKomplainDetailActivity.this);
                }
            }
        }
        // This runs on every resume, whether or not a lock check happened.
        globals.setCurrentActivity(TiketKomplainDetailActivity.this);
    }
}
