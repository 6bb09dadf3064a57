/*
 * Main menu screen that starts the game activity in new-game or continue mode, shows the saved
 * money on the continue button, and opens a dialog with the high score and share, rate and buy
 * links. Every click handler and the money label read the same private preferences file, DB_INIT.
 * In that file the FIRST_TIME flag being true is treated as a saved game existing, and MONEY and
 * HIGHSCORE are longs that default to 0. The chosen mode is passed to MainActivity as a string
 * extra under "key".
 */
package hu.garravo.www.travelandtrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.plus.PlusShare;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class MainMenu extends Activity {

    /**
     * TextViewC is the layout's own view type; findViewById infers it from these field types.
     */
    TextViewC tvNewGame, btnMoneyContinue, tvDayOff, tvExit;
    View tvContinue;
    /**
     * Mode sent to MainActivity, either "startnewgame" or "continue", set just before each launch.
     */
    String action;
    /**
     * Public name of the preferences file, so other classes can open the same store.
     */
    public static final String DB_INIT = "DB_INIT";
    /**
     * Read with a default of false, so a fresh install counts as having no saved game.
     */
    private static final String FIRST_TIME = "FIRST_TIME";
    private static final String HIGHSCORE = "HIGHSCORE";
    private static final String MONEY = "MONEY";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_layout);

        tvNewGame = findViewById(R.id.tvNewGame);
        tvContinue = findViewById(R.id.viewContinue);

        btnMoneyContinue = findViewById(R.id.btnMoneyContinue);
        tvDayOff = findViewById(R.id.tvDayOff);
        tvExit = findViewById(R.id.tvExit);

        getSavedMoney();


        // With no saved game the new game starts at once; otherwise a confirmation dialog guards
        // the existing save.
        tvNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SharedPreferences sharedPrefs = getSharedPreferences(DB_INIT, Activity.MODE_PRIVATE);
                final boolean dbInit = sharedPrefs.getBoolean(FIRST_TIME, false);
                if (!dbInit) {
                    action = "startnewgame";
                    Intent myIntent = new Intent(MainMenu.this, MainActivity.class);
                    myIntent.putExtra("key", action); //Optional parameters
                    MainMenu.this.startActivity(myIntent);

                } else {
                    // A saved game exists: ask before overwriting it
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainMenu.this);
                    builder1.setMessage(getString(R.string.newGameWarningText));
                    builder1.setCancelable(true);

                    // Only the positive button launches the new game; the negative button and a
                    // tap outside the dialog, allowed by setCancelable(true), leave the save as it
                    // is.
                    builder1.setPositiveButton(
                            getString(R.string.newGameConfirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    action = "startnewgame";
                                    Intent myIntent = new Intent(MainMenu.this, MainActivity.class);
                                    myIntent.putExtra("key", action); //Optional parameters
                                    MainMenu.this.startActivity(myIntent);
                                    dialog.dismiss();
                                }
                            });

                    builder1.setNegativeButton(
                            getString(R.string.cancelNewGame),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }


            }

        });

        // Continue falls back to a new game when the flag is false, so tapping it on a fresh
        // install still starts play.
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SharedPreferences sharedPrefs = getSharedPreferences(DB_INIT, Activity.MODE_PRIVATE);
                final boolean dbInit = sharedPrefs.getBoolean(FIRST_TIME, false);
                if (!dbInit) {
                    action = "startnewgame";
                } else {
                    action = "continue";
                }
                Intent myIntent = new Intent(MainMenu.this, MainActivity.class);
                myIntent.putExtra("key", action); //Optional parameters
                MainMenu.this.startActivity(myIntent);
            }

        });

        tvDayOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // The SDK is initialized before the dialog inflates the layout that holds its
                // share button.
                FacebookSdk.sdkInitialize(getApplicationContext());
                final Dialog dayOffDialog = new Dialog(MainMenu.this);

                dayOffDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dayOffDialog.setContentView(R.layout.dayoff_layout);
                dayOffDialog.show();


                SharedPreferences sharedPrefs = getSharedPreferences(DB_INIT, Activity.MODE_PRIVATE);
                // Defaults to 0 when no high score has been stored, which longToString shows as
                // "0".
                long hScore = sharedPrefs.getLong(HIGHSCORE, 0);
                TextViewC tvHighScore = dayOffDialog.findViewById(R.id.tvHighScore);
                // The text is built from a string resource, the formatted amount and a dollar
                // sign, e.g. 1234567 becomes the resource text followed by "1 234 567 $".
                tvHighScore.setText(getString(R.string.largestAmountYouHad) + longToString(hScore) + " $");

                ShareButton fbShareButton = dayOffDialog.findViewById(R.id.fbSharebutton);

                ShareLinkContent myContent = new ShareLinkContent.Builder()
                        .setContentTitle(getString(R.string.shareGameText))
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=hu.garravo.www.travelandtrade"))
                        .build();
                fbShareButton.setShareContent(myContent);

                //Google plus share button
                Button btnGplusShare = dayOffDialog.findViewById(R.id.gplus_share_button);
                btnGplusShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the share intent from the share library's builder with plain text
                        // plus the store link, started with request code 0.
                        Intent shareIntent = new PlusShare.Builder(MainMenu.this)
                                .setType("text/plain")
                                .setText(getString(R.string.shareGameText))
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=hu.garravo.www.travelandtrade"))
                                .getIntent();

                        startActivityForResult(shareIntent, 0);
                    }
                });

                //Share button
                Button shareButton = dayOffDialog.findViewById(R.id.shareButton);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/html");
                        // The text is wrapped in a paragraph and run through Html.fromHtml, and
                        // the chooser lets the user pick the target app.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>" + getString(R.string.shareGameText) + ".</p>"));
                        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareUsing)));

                    }
                });

                //rate the app button
                ImageView rateTheApp = dayOffDialog.findViewById(R.id.btnRateTheApp);
                rateTheApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=hu.garravo.www.travelandtrade"));
                        startActivity(intent);
                    }
                });

                //Buy pay version button
                ImageView btnBuyPayVersion = dayOffDialog.findViewById(R.id.btnBuyPayVersion);
                btnBuyPayVersion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=hu.garravo.www.travelandtradenoads");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });


                Button btnDismiss = dayOffDialog.findViewById(R.id.btnDismiss);
                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayOffDialog.dismiss();

                    }
                });
            }
        });

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    /**
     * Refreshes the continue button's amount from MONEY, but only when the saved-game flag is
     * true; otherwise the button keeps whatever text it already has.
     */
    private void getSavedMoney() {
        SharedPreferences sharedPrefs = getSharedPreferences(DB_INIT, Activity.MODE_PRIVATE);
        if (sharedPrefs.getBoolean(FIRST_TIME, false)) {
            long moneyContinue = sharedPrefs.getLong(MONEY, 0);
            btnMoneyContinue.setText("$ " + longToString(moneyContinue));
        }
    }

    /**
     * Formats with US grouping, then swaps the commas for spaces: 1234567 gives "1,234,567" and
     * then "1 234 567"; values under 1000 have no separator.
     */
    public static String longToString(Long l) {

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###");
        return formatter.format(l).replaceAll(",", " ");

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on start and on resume so the amount matches what the game activity saved before
        // the user came back.
        getSavedMoney();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSavedMoney();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
