/*
 * Runs a four-page card-to-card transfer inside a dialog. The first page picks or types a source
 * card, a destination card and an amount. The second shows the inquiry result, the third collects
 * the second PIN, CVV2 and expiry, and the last shows the outcome with a shareable receipt. Each
 * bind method wires one page's views, and the pager adapter receives this dialog. Inquiry and
 * payment data are put into JSON, RSA-encrypted with the public key from the card info and sent
 * through PaymentApi, whose answers return through onInquiryResult and onPaymentResult; on success
 * each moves the pager one page forward. Card selection flags, expiry values and amount limits
 * live in fields shared by the listeners of all pages, and a Handler re-posts a runnable that
 * auto-scrolls the bank strip until the inquiry succeeds or the dialog closes.
 */
package app.cardtocard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BankListAdapter2;
import app.adapter.CtcPagerAdapter;
import app.adapter.DestCardDropdownAdapter;
import app.adapter.ResultPagerAdapter;
import app.adapter.SmallBankListAdapter;
import app.adapter.SourceCardDropdownAdapter;
import app.callback.CardToCardListener;
import app.callback.DestCardCallback;
import app.callback.InquiryCallback;
import app.callback.PaymentCallback;
import app.callback.SourceCardCallback;
import app.dialog.DynamicPinDialog;
import app.dialog.HarimInfoDialog;
import app.dialog.MessageDialog;
import app.dialog.PinMethodDialog;
import app.listener.PinRequestListener;
import app.listener.PinResultListener;
import model.CardInfoResult;
import model.CardPaymentRequest;
import model.CardTransferParams;
import model.InquiryResult;
import app.model.PanHolder;
import model.PaymentResult;
import app.payment.PaymentApi;
import app.util.RsaEncryptor;
import app.util.User;

import com.top.lib.mpl.R;
import com.top.lib.mpl.view.CTCViewPager;
import com.top.lib.mpl.view.CardToCardInitiator;
import com.top.lib.mpl.view.CheckMarkView;
import com.top.lib.mpl.view.ErrorMarkView;
import com.top.lib.mpl.view.SpeedyLinearLayoutManager;
import com.top.lib.mpl.view.customView.KeyboardView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the four callbacks so card removal, inquiry and payment responses from the dropdown
 * adapters and PaymentApi come back to this dialog. Several listeners cast the context to
 * CardToCardListener, so the context passed in must implement it or those clicks throw
 * ClassCastException.
 */
public final class CardToCardDialog extends Dialog implements SourceCardCallback, DestCardCallback, InquiryCallback, PaymentCallback {

    /**
     * Set when the destination card came preset from CardToCardInitiator; onInquiryResult then
     * leaves the destination field disabled while it re-enables the other inputs.
     */
    public boolean destCardLocked = false;
    /**
     * Same role for an amount preset from CardToCardInitiator, keeping the amount field disabled
     * after an inquiry returns.
     */
    public boolean amountLocked = false;
    /**
     * Icon resource ids for the bank strip, rebuilt by refreshBankList and handed to whichever
     * list adapter bindInquiryPage creates, so clearing and refilling it followed by
     * notifyDataSetChanged updates the strip.
     */
    public ArrayList<Integer> bankIds = new ArrayList<>();
    /**
     * Keyed by the first six digits of a card number. Callers unbox the looked-up value, so a
     * missing prefix throws, and each caller catches that and shows the default bank icon.
     */
    public HashMap<String, Integer> bankIconMap = new HashMap<>();
    /**
     * Maps the same six-digit prefixes to bank display names.
     */
    public HashMap<String, String> bankNameMap = new HashMap<>();
    /**
     * Holds the id of the saved source card chosen from the dropdown, not its digits; it is sent
     * as the source card id only while sourceCardSelected is true.
     */
    public String sourcePan = "";
    /**
     * Id of the chosen saved destination card, sent only while destCardSelected is true.
     */
    public String destPan = "";
    /**
     * Expiry copied from a saved source card. It is reset to empty whenever the source field is
     * cleared, and bindTransferPage prefills the keypad only when the month is non-empty.
     */
    public String expiryMonth = "";
    public String expiryYear = "";
    public Context context;
    public Activity activity;
    /**
     * Last successful inquiry. onRequestPin reads its amount, so the dynamic PIN flow needs an
     * inquiry to have succeeded first.
     */
    public InquiryResult inquiryResult;
    /**
     * Page layouts for the pager in display order; its length also sets how many dots updateDots
     * draws.
     */
    public int[] layoutIds;
    public CTCViewPager viewPager;
    public ImageView backButton;
    public TextView[] dotViews;
    public LinearLayout dotsLayout;
    public ProgressBar progressBar;

    public Button extButton;
    public Button shareButton;
    public ListView finalResponseList;

    public ImageView bankPicView;
    public TextView destPanText;
    public TextView destBankText;
    public TextView destNameText;
    public TextView amountText;
    public TextView resultMessageText;
    public CheckBox tspCheckBox;
    public LinearLayout tspLayout;

    public CtcPagerAdapter pagerAdapter;
    public SmallBankListAdapter smallBankListAdapter;
    public BankListAdapter2 bankListAdapter;

    public KeyboardView keyboardView;
    public CheckMarkView checkMarksView;
    public ErrorMarkView errorMarksView;
    public Button payButton;
    public Button exitButton;
    public EditText panInput;

    public RecyclerView recyclerView;
    public AutoCompleteTextView sourcePanInput;
    public AutoCompleteTextView destPanInput;
    public EditText amountInput;
    public Button inquiryButton;
    public ImageView sourceBankImage;
    public ImageView destBankImage;
    public ImageView clearSourceButton;
    public ImageView clearDestButton;
    public LinearLayout sharingLayout;
    public LinearLayout badBankWarning;
    public String token;
    public CardInfoResult cardInfoResult;
    /**
     * Static, so both selection flags outlive this dialog and are shared by every instance in the
     * process. Every path that clears a card field resets its flag too.
     */
    public static boolean sourceCardSelected = false;
    public static boolean destCardSelected = false;
    public SourceCardDropdownAdapter sourceDropdownAdapter;
    public DestCardDropdownAdapter destDropdownAdapter;
    /**
     * Limits for the chosen saved source card, looked up by its six-digit prefix, with defaults of
     * 10000 and 30000000 when the prefix has no entry.
     */
    public int minAmount;
    public int maxAmount;

    /**
     * Created on the thread that constructs the dialog, so the auto-scroll runs on that thread's
     * looper.
     */
    public Handler handler = new Handler();
    /**
     * Advances the bank strip one item and re-posts itself every 2000 ms, an endless chain that
     * stops only through removeCallbacks. Dismissing, exiting, a successful inquiry and a
     * successful payment all remove it.
     */
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollNext();
            handler.postDelayed(scrollRunnable, 2000);
        }
    };
    /**
     * Next scroll target for the strip. The long list starts at position 1000 and scrollNext
     * increments before scrolling, so the first automatic scroll goes to 1006.
     */
    public int scrollPosition = 1005;
    /**
     * Only page selection matters here: it redraws the dots so the highlighted one follows the
     * pager.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            updateDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Its dialog is dismissed in onCreate, and its static destinationPan and amount presets are
     * read at the end of bindInquiryPage.
     */
    public CardToCardInitiator initiator;

    /**
     * Fills the prefix maps and makes the window background transparent. No views exist yet; they
     * are looked up in onCreate and the bind methods.
     */
    public CardToCardDialog(Context context, Activity activity, CardInfoResult cardInfoResult, String token, int voiceResId, CardToCardInitiator initiator) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.cardInfoResult = cardInfoResult;
        this.token = token;
        this.initiator = initiator;

        // Several prefixes share one icon, so a bank with more than one card range shows the same
        // picture for each.
        bankIconMap.put("603799", R.drawable.bank_meli_iran_pec);
        bankIconMap.put("589210", R.drawable.bank_sepah_pec);
        bankIconMap.put("627648", R.drawable.bank_tosee_saderat_pec);
        bankIconMap.put("207177", R.drawable.bank_tosee_saderat_pec);
        bankIconMap.put("627961", R.drawable.bank_sanaat_o_maadan_pec);
        bankIconMap.put("603770", R.drawable.bank_keshavarzi_pec);
        bankIconMap.put("639217", R.drawable.bank_keshavarzi_pec);
        bankIconMap.put("628023", R.drawable.bank_maskan_pec);
        bankIconMap.put("627760", R.drawable.bank_post_nabk_pec);
        bankIconMap.put("502908", R.drawable.bank_toose_taavon_pec);
        bankIconMap.put("627412", R.drawable.bank_eghtesad_novin_pec);
        bankIconMap.put("622106", R.drawable.bank_parsian_pec);
        bankIconMap.put("627884", R.drawable.bank_parsian_pec);
        bankIconMap.put("639194", R.drawable.bank_parsian_pec);
        bankIconMap.put("639347", R.drawable.bank_pasargad_pec);
        bankIconMap.put("502229", R.drawable.bank_pasargad_pec);
        bankIconMap.put("627488", R.drawable.bank_karafarin_pec);
        bankIconMap.put("502910", R.drawable.bank_karafarin_pec);
        bankIconMap.put("621986", R.drawable.bank_saman_pec);
        bankIconMap.put("639346", R.drawable.bank_sina_pec);
        bankIconMap.put("639607", R.drawable.bank_sarmaye_pec);
        bankIconMap.put("636214", R.drawable.bank_ayande_pec);
        bankIconMap.put("502806", R.drawable.bank_shahr_pec);
        bankIconMap.put("504706", R.drawable.bank_shahr_pec);
        bankIconMap.put("502938", R.drawable.bank_dey_pec);
        bankIconMap.put("603769", R.drawable.bank_saderat_pec);
        bankIconMap.put("610433", R.drawable.bank_mellat_pec);
        bankIconMap.put("991975", R.drawable.bank_mellat_pec);
        bankIconMap.put("627353", R.drawable.bank_tejarat_pec);
        bankIconMap.put("589463", R.drawable.bank_refah_pec);
        bankIconMap.put("627381", R.drawable.bank_ansar_pec);
        bankIconMap.put("505785", R.drawable.bank_iran_zamin_pec);
        bankIconMap.put("585983", R.drawable.bank_tejarat_pec);
        bankIconMap.put("636949", R.drawable.bank_hekmat_pec);
        bankIconMap.put("505416", R.drawable.bank_gardeshgari_pec);
        bankIconMap.put("606373", R.drawable.bank_gh_mehr);
        bankIconMap.put("628157", R.drawable.bank_etebarie_tosee_pec);
        bankIconMap.put("505801", R.drawable.bank_kosar_pec);
        bankIconMap.put("639370", R.drawable.bank_mehr_pec);
        bankIconMap.put("639599", R.drawable.bank_ghavamin_pec);
        bankIconMap.put("170019", R.drawable.bank_meli_iran_pec);
        bankIconMap.put("502937", R.drawable.bank_dey_pec);
        bankIconMap.put("504172", R.drawable.bank_resalat_pec);
        bankIconMap.put("505809", R.drawable.bank_khavar_pec);
        bankIconMap.put("606256", R.drawable.bank_melal_pec);
        bankIconMap.put("672041", R.drawable.bank_saman_pec);

        bankNameMap.put("603799", "ملی");
        bankNameMap.put("589210", "سپه");
        bankNameMap.put("585983", "تجارت");
        bankNameMap.put("627648", "توسعه صادرات");
        bankNameMap.put("207177", "توسعه صادرات");
        bankNameMap.put("627961", "صنعت و معدن");
        bankNameMap.put("603770", "کشاورزی");
        bankNameMap.put("639217", "کشاورزی");
        bankNameMap.put("628023", "مسکن");
        bankNameMap.put("627760", "پست بانک");
        bankNameMap.put("502908", "توسعه تعاون");
        bankNameMap.put("627412", "اقتصاد نوین");
        bankNameMap.put("622106", "پارسیان");
        bankNameMap.put("627884", "پارسیان");
        bankNameMap.put("639194", "پارسیان");
        bankNameMap.put("639347", "پاسارگاد");
        bankNameMap.put("502229", "پاسارگاد");
        bankNameMap.put("627488", "کارآفرین");
        bankNameMap.put("502910", "کارآفرین");
        bankNameMap.put("621986", "سامان");
        bankNameMap.put("639346", "سینا");
        bankNameMap.put("639607", "سرمایه");
        bankNameMap.put("636214", "آینده");
        bankNameMap.put("502806", "بانک شهر");
        bankNameMap.put("504706", "بانک شهر");
        bankNameMap.put("502938", "دی");
        bankNameMap.put("603769", "صادرات");
        bankNameMap.put("610433", "ملت");
        bankNameMap.put("991975", "ملت");
        bankNameMap.put("627353", "تجارت");
        bankNameMap.put("589463", "رفاه");
        bankNameMap.put("627381", "انصار");
        bankNameMap.put("505785", "ایران زمین");
        bankNameMap.put("636949", "حکمت ایرانیان");
        bankNameMap.put("505416", "گردشگری");
        bankNameMap.put("606373", "قرض الحسنه مهر");
        bankNameMap.put("628157", "اعتباری توسعه");
        bankNameMap.put("505801", "کوثر");
        bankNameMap.put("639370", "اعتباری مهر");
        bankNameMap.put("639599", "قوامین");
        bankNameMap.put("170019", "ملی");
        bankNameMap.put("502937", "دی");
        bankNameMap.put("504172", "رسالت");
        bankNameMap.put("505801", "اعتباری کوثر");
        bankNameMap.put("505809", "خاورمیانه");
        bankNameMap.put("606256", "ملل");
        bankNameMap.put("672041", "سامان");
        // A transparent window background means only the content layout is drawn, without the
        // default dialog backdrop colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    /**
     * Pre-increments so each call targets the next position, e.g. 1005 becomes 1006 and the strip
     * smooth-scrolls there.
     */
    private void scrollNext() {
        recyclerView.smoothScrollToPosition(++scrollPosition);
    }

    /**
     * Stops the auto-scroll chain before closing; otherwise the runnable would keep firing against
     * the recycler view after the dialog is gone.
     */
    @Override
    public void dismiss() {
        handler.removeCallbacks(scrollRunnable);
        super.dismiss();
    }

    /**
     * A result code of 0 means the removal succeeded. The card is dropped from cardInfoResult, and
     * a new adapter is built over the updated list and set on the field. Any other code only shows
     * an error toast.
     */
    @Override
    public void onSourceCardRemoved(int resultCode, int month) {
        if (resultCode == 0) {
            cardInfoResult.removeSourceCard(month);
            sourceDropdownAdapter = new SourceCardDropdownAdapter(
                    context,
                    R.layout.dropdown_item,
                    cardInfoResult.getSourceCards(),
                    token,
                    this
            );
            sourcePanInput.setAdapter(sourceDropdownAdapter);
            sourceDropdownAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors onSourceCardRemoved for the destination dropdown.
     */
    @Override
    public void onDestCardRemoved(int resultCode, int yer) {
        if (resultCode == 0) {
            cardInfoResult.removeDestCard(yer);
            destDropdownAdapter = new DestCardDropdownAdapter(
                    context,
                    R.layout.destcard_dropdown_item,
                    cardInfoResult.getDestCards(),
                    token,
                    this
            );
            destPanInput.setAdapter(destDropdownAdapter);
            destDropdownAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs when PaymentApi answers an inquiry. The inputs are unlocked whatever the outcome,
     * except fields locked by initiator presets, so a failed inquiry leaves the form editable for
     * another try.
     */
    @Override
    public void onInquiryResult(InquiryResult inquiryResult, int resultCode, String resultMessage) {
        inquiryButton.setEnabled(true);
        if (!amountLocked)
            amountInput.setEnabled(true);
        sourcePanInput.setEnabled(true);
        if (!destCardLocked)
            destPanInput.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        inquiryButton.setText("استعلام");
        exitButton.setVisibility(View.VISIBLE);
        // Hides the keyboard once the answer arrives, before the page may change.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (resultCode == 0) {
            this.inquiryResult = inquiryResult;
            destPanText.setText(inquiryResult.getDestPan());
            destBankText.setText(inquiryResult.getDestBank());
            destNameText.setText(inquiryResult.getDestName());
            // Regroups the amount with thousands separators. Commas are stripped, then one is
            // inserted every three digits from the right. For "1234567" the loop starts at i = 4,
            // giving "1234,567", then i = 1, giving "1,234,567", then i = -2 ends it. A value of
            // three or fewer digits is left unchanged.
            String temp = inquiryResult.getAmount().replaceAll(",", "");
            for (int i = temp.length() - 3; i > 0; i = i - 3) {
                temp = temp.substring(0, i) + "," + temp.substring(i);
            }
            amountText.setText(temp);
            backButton.setVisibility(View.VISIBLE);
            // On success the pager moves one page forward and the bank strip stops, since the
            // inquiry page is no longer shown.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            handler.removeCallbacks(scrollRunnable);

        } else {
            Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * resultCode reports whether the call completed, while result.getStatus() separately reports
     * the transfer outcome. Only a completed call fills and shows the result page; otherwise a
     * toast appears and the pay button and keypad are unlocked for a retry.
     */
    @Override
    public void onPaymentResult(PaymentResult result, int resultCode) {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (resultCode == 0) {
            keyboardView.setEnabled(true);
            payButton.setText("پرداخت");
            payButton.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);
            resultMessageText.setText(result.getMessage());
            ResultPagerAdapter adapter = new ResultPagerAdapter(getOwnerActivity(), context, result.getItems());
            finalResponseList.setAdapter(adapter);

            // Status 0 shows the check mark and arms the share button. Any other status hides the
            // item list and the share button and shows the error mark instead.
            if (result.getStatus() == 0) {
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On API 23 and later, external storage writes need a runtime permission.
                        // Without it this click only requests both storage permissions with
                        // request code 1, and it does not share.
                        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(activity, permissions, 1);

                        } else {
                            shareScreenshot(activity, sharingLayout);
                        }
                    }
                });
                errorMarksView.setVisibility(View.GONE);
                checkMarksView.setVisibility(View.VISIBLE);
                checkMarksView.showCheck(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                finalResponseList.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                checkMarksView.setVisibility(View.GONE);
                errorMarksView.setVisibility(View.VISIBLE);
                errorMarksView.showError(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            // The exit button hands the payment's result data, message and status to the host
            // context.
            extButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CardToCardListener) context).onResult(result.getResultData(), result.getMessage(), result.getStatus());
                }
            });

            // Hidden so the result page offers no way back to the inquiry page.
            backButton.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            handler.removeCallbacks(scrollRunnable);

        } else {
            Toast.makeText(context, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.INVISIBLE);
            payButton.setEnabled(true);
            keyboardView.setEnabled(true);
            payButton.setText("پرداخت");
        }
    }

    /**
     * Closes the initiator's dialog, configures a title-less window and wires the pager. The page
     * views themselves are bound later through the bind methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The initiator and its dialog must already exist, since dismiss is called without a
        // check.
        initiator.dialog.dismiss();
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
        }

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these flags lets the window take focus and interact with the soft keyboard for
        // its text fields.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // From Lollipop on, the layout may extend under the status bar while keeping stable
        // insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.setContentView(R.layout.card_to_card_view);

        progressBar = (ProgressBar) findViewById(R.id.payment_progress);

        backButton = (ImageView) findViewById(R.id.ctc_backBtn);
        viewPager = (CTCViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the first page and calls refresh on PaymentApi, ready for a new
                // inquiry.
                viewPager.setCurrentItem(0);
                backButton.setVisibility(View.INVISIBLE);
                PaymentApi.getInstance(context).refresh();
            }
        });

        layoutIds = new int[]{R.layout.ctc_1, R.layout.ctc_2, R.layout.ctc_3, R.layout.ctc_4};
        // updateDots must run after layoutIds is assigned, because it sizes the dot array from it.
        updateDots(0);

        pagerAdapter = new CtcPagerAdapter(context, layoutIds, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Renders the view's drawing cache into a file at the root of external storage, then opens a
     * share chooser carrying that file's Uri with a receipt subject and text. A failure to open or
     * write the file logs the stack trace and returns without sharing.
     */
    public static void shareScreenshot(Activity activity, View view) {
        // Resets the VM policy so a file:// Uri can be shared
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Bitmap bitmap;
        view.setDrawingCacheEnabled(true);
        bitmap = view.getDrawingCache();

        //SAVE THE SCREEN SHOT
        File file = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/screenshot.png");

        try {
            OutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = Uri.fromFile(file);

        //ACTION THE SEND INTENT
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "رسید");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "رسید تراکنش مالی ");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // A chooser lets the user pick the receiving app each time.
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Rebuilds every dot on each call. Each dot is first coloured with the inactive colour at
     * index currentPage, then the current dot gets the active colour at the same index, so both
     * colour arrays need at least as many entries as there are pages.
     */
    public void updateDots(final int currentPage) {
        dotViews = new TextView[layoutIds.length];

        int[] activeDots = context.getResources().getIntArray(R.array.array_dot_active);
        int[] inActiveDots = context.getResources().getIntArray(R.array.array_dot_inactive);

        // Removing the old dots first keeps repeated page changes from stacking extra dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(context);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(inActiveDots[currentPage]);
            dotsLayout.addView(dotViews[i]);
        }

        // With no layouts the loop draws nothing, and this guard skips the highlight.
        if (dotViews.length > 0)
            dotViews[currentPage].setTextColor(activeDots[currentPage]);

    }

    /**
     * Binds the first page. It builds the bank strip, the saved-card dropdowns, the input
     * listeners and the inquiry request, then applies any presets from CardToCardInitiator. It
     * must run before the later pages are used, because their buttons read the source field, bank
     * image and selection state set up here.
     */
    public void bindInquiryPage(View inq_view) {
        // Some of these views are looked up in the whole dialog content rather than in inq_view,
        // so they must already be inflated when this runs.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_ctc_banks);
        sourcePanInput = (AutoCompleteTextView) findViewById(R.id.c1_pan);
        destPanInput = (AutoCompleteTextView) findViewById(R.id.c2_pan);
        inquiryButton = (Button) inq_view.findViewById(R.id.InquiryBtn);
        sourceBankImage = (ImageView) inq_view.findViewById(R.id.bank_pic_source);
        destBankImage = (ImageView) inq_view.findViewById(R.id.bank_pic_dest);
        amountInput = (EditText) inq_view.findViewById(R.id.amount_ctc);
        badBankWarning = (LinearLayout) inq_view.findViewById(R.id.bad_bank_warning);
        clearSourceButton = (ImageView) findViewById(R.id.clear);
        clearDestButton = (ImageView) findViewById(R.id.clear_dest);
        // Together with the action mode callback below, this keeps long press from opening a copy
        // and paste menu on the amount.
        amountInput.setLongClickable(false);

        // More than five banks get the auto-scrolling strip starting at position 1000. Five or
        // fewer get the small adapter with no auto-scroll.
        if (cardInfoResult.getBanks().keySet().size() > 5) {
            bankListAdapter = new BankListAdapter2(bankIds);
            LinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(context);
            layoutManager.scrollToPosition(1000);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(bankListAdapter);
            refreshBankList(cardInfoResult.getBanks().keySet());
            // Removing first keeps a repeated bind from starting a second scroll chain in
            // parallel, which would double the scroll rate.
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 2000);
        } else {
            smallBankListAdapter = new SmallBankListAdapter(bankIds);
            SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(smallBankListAdapter);
            refreshBankList(cardInfoResult.getBanks().keySet());
        }

        // The dropdowns receive the token and this dialog, so removal results come back through
        // onSourceCardRemoved and onDestCardRemoved.
        sourceDropdownAdapter = new SourceCardDropdownAdapter(
                context,
                R.layout.dropdown_item,
                cardInfoResult.getSourceCards(),
                token,
                this
        );

        sourcePanInput.setAdapter(sourceDropdownAdapter);
        destDropdownAdapter = new DestCardDropdownAdapter(
                context,
                R.layout.destcard_dropdown_item,
                cardInfoResult.getDestCards(),
                token,
                this
        );

        destPanInput.setAdapter(destDropdownAdapter);
        // Kept so the inner listeners can pass this dialog as the PaymentApi callback.
        final CardToCardDialog dialog = this;

        // Tapping a field that holds a saved card clears it and its expiry, so the user either
        // types a number or picks again. The dropdown opens 100 ms later through a new Handler.
        sourcePanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (sourceCardSelected) {
                    sourcePanInput.setText("");
                    sourceCardSelected = false;
                    expiryYear = "";
                    expiryMonth = "";
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                inquiryButton.setText(R.string.inq_btn);
                exitButton.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sourcePanInput.showDropDown();
                    }
                }, 100);
            }
        });

        // Applies the same reset as the click listener when focus arrives another way, such as
        // moving from another field.
        sourcePanInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (sourceCardSelected) {
                        sourcePanInput.setText("");
                        sourceCardSelected = false;
                        expiryYear = "";
                        expiryMonth = "";
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    inquiryButton.setText(R.string.inq_btn);
                    exitButton.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sourcePanInput.showDropDown();
                        }
                    }, 100);
                }
            }
        });

        sourcePanInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the source card list directly, which matches the dropdown
                // items because the adapter was built over the same list.
                sourcePan = cardInfoResult.getSourceCards().get(position).getId();
                // The selected card's six-digit prefix picks its limits; a prefix absent from
                // either map falls back to 10000 or 30000000.
                Integer minValue = cardInfoResult.getMinAmounts().get(cardInfoResult.getSourceCards().get(position).getPan().substring(0, 6));
                Integer maxValue = cardInfoResult.getMaxAmounts().get(cardInfoResult.getSourceCards().get(position).getPan().substring(0, 6));
                minAmount = minValue != null ? minValue : 10000;
                maxAmount = maxValue != null ? maxValue : 30000000;

                // Expiry is copied only when the saved card has a month; otherwise the earlier
                // values stay.
                if (cardInfoResult.getSourceCards().get(position).getExpMonth() != null) {
                    expiryMonth = cardInfoResult.getSourceCards().get(position).getExpMonth();
                    expiryYear = cardInfoResult.getSourceCards().get(position).getExpYear();
                }
                sourceCardSelected = true;
                // Shows the masked number. The selection is marked by sourceCardSelected, so the
                // inquiry check skips the 16-digit length test.
                sourcePanInput.setText(cardInfoResult.getSourceCards().get(position).getMaskedPan());
                sourceBankImage.setVisibility(View.VISIBLE);
                try {
                    // bankIconMap.get returns null for an unknown prefix, and unboxing it throws;
                    // the catch turns that into the default bank icon.
                    sourceBankImage.setImageResource(bankIconMap.get(cardInfoResult.getSourceCards().get(position).getPan().substring(0, 6)));
                    cardInfoResult.getBanks().get(cardInfoResult.getSourceCards().get(position).getPan().substring(0, 6));
                } catch (Exception e) {
                    sourceBankImage.setImageResource(R.drawable.default_bank_pec);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            }
        });

        // The destination field resets like the source one, but it has no expiry to clear.
        destPanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (destCardSelected) {
                    destPanInput.setText("");
                    destCardSelected = false;
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                inquiryButton.setText(R.string.inq_btn);
                exitButton.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destPanInput.showDropDown();
                    }
                }, 100);

            }
        });

        destPanInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (destCardSelected) {
                        destPanInput.setText("");
                        destCardSelected = false;
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    inquiryButton.setText(R.string.inq_btn);
                    exitButton.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            destPanInput.showDropDown();
                        }
                    }, 100);
                }
            }
        });

        // Stores the saved destination id and shows its masked number and bank icon, with the same
        // default-icon fallback as the source.
        destPanInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                destPan = cardInfoResult.getDestCards().get(position).getId();
                destCardSelected = true;
                destPanInput.setText(cardInfoResult.getDestCards().get(position).getMaskedPan());
                destBankImage.setVisibility(View.VISIBLE);
                try {
                    destBankImage.setImageResource(bankIconMap.get(cardInfoResult.getDestCards().get(position).getPan().substring(0, 6)));
                } catch (Exception e) {
                    destBankImage.setImageResource(R.drawable.default_bank_pec);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        });

        // The source watcher gets the bank map and the warning layout, while the destination
        // watcher gets null for both. Each watcher gets the next field as its last argument.
        sourcePanInput.addTextChangedListener(new PanTextWatcher(sourcePanInput, sourceBankImage, cardInfoResult.getBanks(), badBankWarning, destPanInput));

        destPanInput.addTextChangedListener(new PanTextWatcher(destPanInput, destBankImage, null, null, amountInput));
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        // Clearing the source also drops the saved selection and its expiry, so the payment page
        // is not prefilled with stale values.
        clearSourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourcePanInput.setText("");
                sourceCardSelected = false;
                expiryYear = "";
                expiryMonth = "";
            }
        });

        clearDestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destPanInput.setText("");
                destCardSelected = false;
            }
        });

        exitButton = (Button) inq_view.findViewById(R.id.exitBtn);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit stops the auto-scroll and reports status 201 with no data to the host.
                handler.removeCallbacks(scrollRunnable);
                ((CardToCardListener) context).onResult(null, null, 201);
            }
        });

        // Validates the form, checks the amount against the source card's limits, encrypts the
        // inquiry data and sends it. The controls stay disabled until onInquiryResult runs.
        inquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sPan = sourcePanInput.getText().toString().replace("-", "");
                String dPan = destPanInput.getText().toString().replace("-", "");
                String amount = amountInput.getText().toString().replace(",", "");

                // A typed card needs exactly 16 digits once dashes are removed, a saved card skips
                // that test, and the amount must be non-empty. For example, "1111-2222-3333-4444"
                // becomes 16 digits and passes.
                if ((sPan.length() != 16 && !sourceCardSelected)
                        || (dPan.length() != 16 && !destCardSelected)
                        || amountInput.getText().length() <= 0) {
                    Toast.makeText(context, "لطفا اطلاعات را کامل وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Allowing at most eight digits keeps the parseInt calls below within int range:
                // the largest value, 99999999, is far below 2147483647.
                if (amount.length() > 8) {
                    Toast.makeText(context, "لطفا مبلغ وارد شده را تصحیح کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                int min = 10000;
                int max = 30000000;

                // A saved card uses the limits found when it was picked, and a typed card looks up
                // its prefix here. If either map has no entry, unboxing null throws before that
                // assignment, and the catch leaves both at the defaults 10000 and 30000000.
                if (sourceCardSelected) {
                    min = minAmount;
                    max = maxAmount;
                } else {
                    try {
                        min = cardInfoResult.getMinAmounts().get(sPan.substring(0, 6));
                        max = cardInfoResult.getMaxAmounts().get(sPan.substring(0, 6));
                    } catch (Exception e) {
                        min = 10000;
                    }
                }

                if (Integer.parseInt(amount) < min) {
                    Toast.makeText(context, "مبلغ وارد شده کمتر از حد مجاز است", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(amount) > max) {
                    Toast.makeText(context, "مبلغ وارد شده بیش از حد مجاز است", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the two card numbers and the amount carry values; the other four keys are
                // sent as empty strings.
                JSONObject innerPayload = new JSONObject();

                try {
                    innerPayload.put("P", sPan);
                    innerPayload.put("D", dPan);
                    innerPayload.put("A", Integer.parseInt(amount));
                    innerPayload.put("P2", "");
                    innerPayload.put("C", "");
                    innerPayload.put("Y", "");
                    innerPayload.put("M", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // parseKey yields a map with Modulus and Exponent entries, which encrypt uses to
                // produce the encrypted string.
                AbstractMap mm = RsaEncryptor.parseKey(cardInfoResult.getPublicKey());
                RsaEncryptor re = new RsaEncryptor();
                String enCard = re.encrypt(innerPayload.toString(), (String) mm.get("Modulus"), (String) mm.get("Exponent"));
                CardTransferParams cardTransferParams = new CardTransferParams();
                cardTransferParams.setToken(token);
                cardTransferParams.setEncryptedData(enCard);

                // Saved card ids are sent alongside the encrypted data only for cards picked from
                // a dropdown.
                if (sourceCardSelected)
                    cardTransferParams.setSourceCardId(sourcePan);
                if (destCardSelected)
                    cardTransferParams.setDestCardId(destPan);

                // Stays disabled until onInquiryResult re-enables it, which keeps a second request
                // from starting while one is pending.
                inquiryButton.setEnabled(false);
                amountInput.setEnabled(false);
                sourcePanInput.setEnabled(false);
                destPanInput.setEnabled(false);

                inquiryButton.setText("شکیبا باشید");
                exitButton.setVisibility(View.GONE);

                progressBar.setVisibility(View.VISIBLE);
                // The dialog itself is the callback, so the answer arrives in onInquiryResult.
                PaymentApi.getInstance(context).requestCardTransfer(cardTransferParams, dialog);

            }
        });
        try {
            // Returning false from onCreateActionMode keeps the selection menu from appearing on
            // the amount field.
            amountInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        } catch (Exception e) {
        }

        // A preset destination is shown, locked and its dropdown removed, then redisplayed as four
        // dash-separated groups, e.g. "1111222233334444" becomes "1111-2222-3333-4444". The preset
        // must therefore be at least 16 characters long.
        if (!CardToCardInitiator.destinationPan.equals("")) {
            destPanInput.setText(CardToCardInitiator.destinationPan);
            destPanInput.setEnabled(false);
            clearDestButton.setEnabled(false);
            destCardLocked = true;
            destPanInput.setAdapter(null);
            destBankImage.setVisibility(View.VISIBLE);
            try {
                destBankImage.setImageResource(bankIconMap.get(CardToCardInitiator.destinationPan.substring(0, 6)));
            } catch (Exception e) {
                destBankImage.setImageResource(R.drawable.default_bank_pec);
            }
            destPanInput.setText(CardToCardInitiator.destinationPan.substring(0, 4) + "-" + CardToCardInitiator.destinationPan.substring(4, 8) + "-" + CardToCardInitiator.destinationPan.substring(8, 12) + "-" + CardToCardInitiator.destinationPan.substring(12, 16));
        }
        // -1 means no preset amount; any other value is shown and locked.
        if (CardToCardInitiator.amount != -1) {
            amountInput.setText(CardToCardInitiator.amount + "");
            amountInput.setEnabled(false);
            amountLocked = true;
        }

    }

    /**
     * Clears bankIds, then adds the icon of each prefix found in bankIconMap and skips unknown
     * ones; two prefixes sharing an icon add it twice. One of the two list adapters must already
     * exist, so this runs only after bindInquiryPage has created one.
     */
    public void refreshBankList(Set<String> pans) {
        bankIds.clear();
        for (String panprefix : pans) {
            if (bankIconMap.get(panprefix) != null)
                bankIds.add(bankIconMap.get(panprefix));
        }
        if (bankListAdapter != null)
            bankListAdapter.notifyDataSetChanged();
        else
            smallBankListAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the payment page: the keypad, the pay button, the TSP option and the dynamic PIN
     * button. bindTransferPage's pay button and onPaymentResult use these views, so this page must
     * be bound before either runs.
     */
    public void bindPaymentPage(View pay_view) {
        final Button cancelButton = (Button) pay_view.findViewById(R.id.exitBtn);
        keyboardView = (KeyboardView) pay_view.findViewById(R.id.PassKey);
        keyboardView.setKeyboardForCTC();
        panInput = (EditText) pay_view.findViewById(R.id.pan);
        payButton = (Button) pay_view.findViewById(R.id.Paybutton);
        bankPicView = (ImageView) pay_view.findViewById(R.id.bank_pic);
        tspCheckBox = (CheckBox) pay_view.findViewById(R.id.user_tsp_ctc);
        tspLayout = (LinearLayout) pay_view.findViewById(R.id.TSPLayout_ctc);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CardToCardListener) context).onResult(null, null, 201);
            }
        });

        // Requires all four keypad fields and a month from 1 to 12, builds the encrypted card
        // payload and sends it. The keypad and button stay disabled until onPaymentResult answers.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardView.expYearInput.getText().toString().equals("") || keyboardView.expMonthInput.getText().toString().equals("")
                        || keyboardView.cvv2Input.getText().toString().equals("") || keyboardView.pin2Input.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا اطلاعات را کامل وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                // For example, "13" or "00" is rejected and "07" passes.
                if (Integer.parseInt(keyboardView.expMonthInput.getText().toString()) > 12 || Integer.parseInt(keyboardView.expMonthInput.getText().toString()) <= 0) {
                    Toast.makeText(context, "لطفا تاریخ انقضا کارت را صحیح وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                CardPaymentRequest cardPaymentRequest = new CardPaymentRequest();

                // A typed card sets no id; only the PAN inside the encrypted payload identifies
                // it.
                if (sourceCardSelected)
                    cardPaymentRequest.setSourceCardId(sourcePan);

                cardPaymentRequest.setToken(token);
                cardPaymentRequest.setUseTsp(tspCheckBox.isChecked());

                JSONObject innerPayload2 = new JSONObject();
                try {
                    innerPayload2.put("PAN", sourcePanInput.getText().toString().replace("-", ""));
                    // The dash-free PAN is also stored in the PanHolder singleton.
                    PanHolder.getInstance().setPan(sourcePanInput.getText().toString().replace("-", ""));
                    innerPayload2.put("PIN2", keyboardView.pin2Input.getText().toString());
                    // The nonce from the card info is placed inside the encrypted data.
                    innerPayload2.put("N", cardInfoResult.getNonce());
                    innerPayload2.put("CV", keyboardView.cvv2Input.getText().toString());
                    innerPayload2.put("ExpY", keyboardView.expYearInput.getText().toString());
                    innerPayload2.put("ExpM", keyboardView.expMonthInput.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AbstractMap mm = RsaEncryptor.parseKey(cardInfoResult.getPublicKey());
                RsaEncryptor re = new RsaEncryptor();
                String enCard = re.encrypt(innerPayload2.toString(), (String) mm.get("Modulus"), (String) mm.get("Exponent"));
                cardPaymentRequest.setEncryptedData(enCard);
                keyboardView.setEnabled(false);
                payButton.setText("شکیبا باشید");
                payButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // The dialog is the callback, so the answer arrives in onPaymentResult.
                PaymentApi.getInstance(context).requestPayment(cardPaymentRequest, CardToCardDialog.this);
            }
        });

        // One object serves as listener for both the method dialog and the dynamic PIN dialog.
        // onClick opens the method dialog, onRequestPin opens the dynamic PIN dialog, and
        // onPinResult shows the outcome.
        final class DynamicPinClickListener implements View.OnClickListener, PinResultListener, PinRequestListener {

            @Override
            public void onPinResult(String resultMessage, int resultCode) {
                final Dialog dialog = new MessageDialog(context, resultMessage);
                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                Point size = new Point();
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // The screen size is read only on API 13 and later. Each popup is sized to four
                // fifths of the screen width, e.g. 864 px on a display 1080 px wide.
                if (Build.VERSION.SDK_INT >= 13) {
                    display.getSize(size);
                }
                lp.width = size.x * 4 / 5;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                if (resultCode == 0) {
                    startResendTimer();
                }
            }

            @Override
            public void onRequestPin() {
                // A saved card passes its id and a typed card its digits without dashes, with the
                // selection flag as the first argument. The amount comes from inquiryResult, which
                // must be set.
                boolean swap = sourceCardSelected;
                User user = new User(swap, swap ? sourcePan : sourcePanInput.getText().toString().replaceAll("-", ""), token, inquiryResult.getAmount());
                final Dialog d = new DynamicPinDialog(context, user, this);
                d.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = d.getWindow();
                lp.copyFrom(window.getAttributes());
                Point size = new Point();
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                if (Build.VERSION.SDK_INT >= 13) {
                    display.getSize(size);
                }
                lp.width = size.x * 4 / 5;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }

            @Override
            public void onClick(View v) {
                // A typed card must be complete, 19 characters including its three dashes, before
                // a method can be chosen; a shorter one shakes the field.
                if (!sourceCardSelected && sourcePanInput.getText().length() < 19) {
                    Toast.makeText(context, "ابتدا شماره کارت را وارد کنید", Toast.LENGTH_SHORT).show();
                    sourcePanInput.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wrong_field));
                    return;
                }
                // For a typed card, checks index 7 of the dashed text, which holds the seventh
                // digit; "1111-2232-..." gives "3" and sets the flag. A saved card always passes
                // false.
                boolean bank2or3 = !sourceCardSelected && (sourcePanInput.getText().toString().substring(7, 8).equals("2") || sourcePanInput.getText().toString().substring(7, 8).equals("3"));
                final Dialog dialog = new PinMethodDialog(context, bank2or3, this);
                dialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                Point size = new Point();
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                if (Build.VERSION.SDK_INT >= 13) {
                    display.getSize(size);
                }
                lp.width = size.x * 4 / 5;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        // The dynamic PIN button on the keypad starts the flow above.
        keyboardView.dynamicPinButton.setOnClickListener(new DynamicPinClickListener());

        // Found in the whole dialog view tree rather than in pay_view.
        TextView moreButton = (TextView) findViewById(R.id.harimInfoBtn);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new HarimInfoDialog(context);
                dialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                Point size = new Point();
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                if (Build.VERSION.SDK_INT >= 13) {
                    display.getSize(size);
                }
                lp.width = size.x * 4 / 5;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

        // Chains watchers over CVV2, month and year, each given the next field; the last one gets
        // the pay button and the activity.
        Cvv2TextWatcher _1 = new Cvv2TextWatcher(keyboardView.cvv2Input, keyboardView.expMonthInput);
        keyboardView.cvv2Input.addTextChangedListener(_1);
        MonthTextWatcher _2 = new MonthTextWatcher(keyboardView.expMonthInput, keyboardView.expYearInput);
        keyboardView.expMonthInput.addTextChangedListener(_2);
        YearTextWatcher _3 = new YearTextWatcher(keyboardView.expYearInput, payButton, activity);
        keyboardView.expYearInput.addTextChangedListener(_3);

    }

    /**
     * Disables the dynamic PIN button for 120 seconds, showing the time left each second, then
     * restores the label and re-enables the button.
     */
    public void startResendTimer() {
        keyboardView.dynamicPinButton.setEnabled(false);
        new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // For example, 95000 ms left gives 95 seconds, shown as "01 : 35". 65000 ms gives
                // "01 : 05" because seconds below 10 get a leading zero. Minutes never exceed 1
                // within 120 seconds, so one fixed leading zero is enough.
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                seconds = seconds % 60;
                String zs = "0";
                String zs2 = "0";
                String remainingTime = zs + minutes + " : " + seconds;
                if (seconds < 10)
                    remainingTime = zs + minutes + " : " + zs2 + seconds;

                keyboardView.dynamicPinText.setText(remainingTime);
            }

            public void onFinish() {
                keyboardView.dynamicPinText.setText("رمز پویا");
                keyboardView.dynamicPinButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * Binds the page that shows the inquiry result. Its pay button copies the source card onto the
     * payment page and moves forward, so bindInquiryPage and bindPaymentPage must have run first.
     */
    public void bindTransferPage(View transfer_view) {
        // Found in the whole dialog, then filled by onInquiryResult.
        destPanText = (TextView) findViewById(R.id.destPanCTC_2);
        destBankText = (TextView) findViewById(R.id.destBankCTC);
        destNameText = (TextView) findViewById(R.id.destNameCTC);
        amountText = (TextView) findViewById(R.id.amountCTC);


        Button exit = (Button) transfer_view.findViewById(R.id.exitBtn);
        Button pay_btn = (Button) transfer_view.findViewById(R.id.CTCPayBtn);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CardToCardListener) context).onResult(null, null, 201);
            }
        });

        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment page shows exactly the text of the source field, whether masked or
                // typed.
                panInput.setText(sourcePanInput.getText());
                // The TSP option is offered only for a typed card.
                if (!sourceCardSelected) {
                    tspLayout.setVisibility(View.VISIBLE);
                } else {
                    tspLayout.setVisibility(View.GONE);
                }

                // A saved card's expiry prefills the keypad; a typed card leaves it empty for the
                // user.
                if (!expiryMonth.equals("")) {
                    keyboardView.setMonthF(expiryMonth);
                    keyboardView.setYearF(expiryYear);

                }

                bankPicView.setImageDrawable(sourceBankImage.getDrawable());
                // Moves one page forward, to the payment page.
                viewPager.setCurrentItem(getNextPageIndex());
            }
        });

    }

    /**
     * Returns the index of the page after the current one.
     */
    private int getNextPageIndex() {
        return viewPager.getCurrentItem() + 1;
    }


    /**
     * Binds the last page's views, which onPaymentResult fills, and applies a font from the app
     * assets to the message and both buttons.
     */
    public void bindResultPage(View resul_page) {
        finalResponseList = (ListView) resul_page.findViewById(R.id.FinalResponceLists);
        shareButton = (Button) resul_page.findViewById(R.id.share_btn);
        extButton = (Button) resul_page.findViewById(R.id.extbtt);
        resultMessageText = (TextView) resul_page.findViewById(R.id.resultMessage);
        checkMarksView = (CheckMarkView) resul_page.findViewById(R.id.checkmarks);
        errorMarksView = (ErrorMarkView) resul_page.findViewById(R.id.errormarks);
        sharingLayout = (LinearLayout) resul_page.findViewById(R.id.sharing_layout);

        // createFromAsset throws if the font file is missing from the assets.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "IRANSansMobile.ttf");
        resultMessageText.setTypeface(typeface);
        extButton.setTypeface(typeface);
        shareButton.setTypeface(typeface);


    }


}
