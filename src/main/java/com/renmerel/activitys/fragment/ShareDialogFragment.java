/*
 * Shows a bottom-anchored grid of share targets for one ShareContentModel and sends it to Weibo,
 * WeChat friends or moments, Pocket, Evernote or the system share sheet. newInstance stores the
 * model in the arguments, onCreate reads it back and builds the SDK clients and the six grid
 * items, and onCreateDialog binds them to the grid. A tap is routed by grid position to one share
 * method, and most of these end by dismissing the fragment, either at once or from an asynchronous
 * callback. One lazily created progress dialog covers the waits, and the host must forward Weibo
 * result intents through onNewIntent.
 */
package com.renmerel.activitys.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.asyncclient.EvernoteCallback;
import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient;
import com.evernote.edam.type.Note;
import com.renmerel.activitys.R;
import com.renmerel.activitys.adapter.ShareItemAdapter;
import com.renmerel.activitys.constant.AppConstants;
import com.renmerel.activitys.util.Analytics;
import app.log.Logger;
import com.renmerel.activitys.util.PocketManager;
import com.renmerel.activitys.model.bean.ShareContentModel;
import com.renmerel.activitys.model.bean.ShareItemModel;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ShareDialogFragment extends DialogFragment implements WbShareCallback {
    /**
     * Tag for every Logger call in this class.
     */
    private final String TAG = "share_dialog";
    private ShareContentModel content;
    private List<ShareItemModel> data;
    private ShareItemAdapter adapter;
    private GridView gridView;

    private ProgressDialog progressDialog;
    private IWXAPI wxApi;
    private WbShareHandler mWbShareHandler;
    /**
     * Keeps a strong reference to the thumbnail Target: Picasso holds targets weakly, so an
     * anonymous Target held only by Picasso could be collected before the image arrives and the
     * WeChat request would never be sent.
     */
    private Target wxThumbTarget;

    /**
     * Putting the model in the arguments bundle rather than a field lets it survive the fragment
     * being recreated, since onCreate reads it back from getArguments.
     */
    public static ShareDialogFragment newInstance(ShareContentModel content) {
        Bundle args = new Bundle();
        args.putParcelable("key_share_model", content);

        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ShareDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

        initWbShareHandler();

        // Every share method reads this model, so it must be set before any item can be tapped.
        content = getArguments().getParcelable("key_share_model");

        // The order of these items is the contract with the switch in itemClickListener: position
        // 0 is Weibo, 1 WeChat friend, 2 WeChat moments, 3 Pocket, 4 Evernote, 5 system share.
        // Reordering here without changing the switch sends a tap to the wrong target.
        data = new ArrayList<>();
        data.add(new ShareItemModel(R.drawable.share_weibo, R.string.share_to_weibo));
        data.add(new ShareItemModel(R.drawable.share_wechat, R.string.share_to_wechat));
        data.add(new ShareItemModel(R.drawable.share_wechat_moment, R.string.share_to_wechat_moment));
        data.add(new ShareItemModel(R.drawable.share_pocket, R.string.share_to_pocket));
        data.add(new ShareItemModel(R.drawable.share_evernote, R.string.share_to_evernote));
        data.add(new ShareItemModel(R.drawable.share_more, R.string.share_to_more));

        adapter = new ShareItemAdapter(getActivity(), data);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        Dialog dialog = new Dialog(getActivity(), R.style.ShareDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_share_dialog);
        dialog.setCanceledOnTouchOutside(true);
        gridView = (GridView) dialog.findViewById(R.id.share_dialog_grid_view);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);

        // Anchors the dialog to the bottom of the screen at full width, with the DialogAnimate
        // window animation.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogAnimate);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Time of the last accepted tap, used to ignore taps closer than 500 ms apart.
     */
    private long lastClickTimestamp = 0;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignored taps do not move the timestamp. Example: a tap accepted at 1000 ms, another
            // at 1300 ms is dropped (300 < 500), and one at 1600 ms is accepted because it is
            // compared with 1000.
            if (System.currentTimeMillis() - lastClickTimestamp < 500) return;
            lastClickTimestamp = System.currentTimeMillis();
            String actionLabel = "";
            switch (position) {
                case 0:
                    shareToWeibo();
                    actionLabel = "Weibo";
                    break;
                case 1:
                    shareToWechat(0);
                    actionLabel = "WeChatFriend";
                    break;
                case 2:
                    shareToWechat(1);
                    actionLabel = "WeChatPYQ";
                    break;
                case 3:
                    saveToPocket();
                    actionLabel = "Pocket";
                    break;
                case 4:
                    shareToEvernote();
                    actionLabel = "Evernote";
                    break;
                case 5:
                    shareToMore();
                    actionLabel = "More";
                    break;
            }
            // The label stays empty for a position outside 0 to 5, so only known targets are
            // tracked.
            if (!TextUtils.isEmpty(actionLabel)) {
                Analytics.getInstance().trackEvent("Tabbar", "Share", actionLabel);
            }
        }
    };

    /**
     * 发送到微信
     *
     * @param shareType 0 为好友，1 为朋友圈
     */
    private void shareToWechat(final int shareType) {

        // Returns before the progress dialog is shown, so nothing needs dismissing on this path.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(getActivity(), R.string.toast_when_wx_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog("");

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = content.getLink();
        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = content.getDescription();
        msg.description = content.getExcerpt();

        // A downloaded thumbnail is used only when the share type is 0 and an image URL exists; in
        // every other case the launcher icon is sent at once. Resizing to 100 by 100 with center
        // crop keeps the thumbnail data small.
        if (content.getShareType() == 0 && !TextUtils.isEmpty(content.getImageUrl())) {
            Picasso.with(getActivity())
                    .load(content.getImageUrl())
                    .resize(100, 100)
                    .centerCrop()
                    .into(wxThumbTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Not recycled, because the bitmap comes from Picasso, which may keep
                            // it in its memory cache.
                            msg.thumbData = bmpToByteArray(bitmap, false);
                            sendReqToWx(shareType, msg);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // A failed download falls back to the launcher icon, so the share
                            // still goes out, just without the article image.
                            msg.thumbData = bmpToByteArray(getThumbImage(), true);
                            sendReqToWx(shareType, msg);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        } else {
            msg.thumbData = bmpToByteArray(getThumbImage(), true);
            sendReqToWx(shareType, msg);
        }
    }

    private void sendReqToWx(int shareType, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The scene is taken straight from shareType: 0 is the WeChat chat session and 1 the
        // moments timeline in the WeChat SDK constants.
        req.scene = shareType;
        wxApi.sendReq(req);

        // The dialogs close right after the request is handed to WeChat; the share result is never
        // reported back to this fragment.
        dismissProgressDialog();
        this.dismiss();
    }

    private Bitmap getThumbImage() {
        return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Encodes the bitmap as PNG; the quality value 100 is ignored by PNG, which is lossless. The
     * bitmap is recycled after compressing only when needRecycle is true, so callers pass true
     * only for bitmaps they alone own.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were copied out before
            // it.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void shareToWeibo() {
        WebpageObject mediaObject = new WebpageObject();
        // A random UUID gives each shared web page object a unique identifier.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = content.getDescription();
        mediaObject.description = "";
        mediaObject.defaultText = "";
        mediaObject.setThumbImage(getThumbImage());
        mediaObject.actionUrl = content.getLink();

        TextObject textObject = new TextObject();
        // Wraps the title in 【】 brackets and appends the account string from resources, e.g. a
        // title Hello gives 【Hello】 followed by that string.
        textObject.text = "【" + content.getDescription() + "】 " + getResources().getString(R.string.renmerel_weibo_id);

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.mediaObject = mediaObject;

        mWbShareHandler.shareMessage(weiboMessage, false);

        this.dismiss();
    }

    /**
     * When already logged in, the item is saved and the share dialog closes on success or error.
     * Otherwise the user is authenticated first under a progress dialog, and a successful login
     * calls this method again so the login check runs once more. A failed login only hides the
     * progress dialog and leaves the share grid open.
     */
    private void saveToPocket() {
        PocketManager pm = PocketManager.getInstance();
        if (pm.isLoggedIn()) {
            pm.save(content, new PocketManager.PocketSaveListener() {
                @Override
                public void onSaveSuccess() {
                    // The save callback can arrive after the fragment is detached, when
                    // getActivity returns null, so the toast is skipped then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.save_to_pocket_success, Toast.LENGTH_SHORT).show();
                    }
                    dismissShareDialog();
                }

                @Override
                public void onError() {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.save_failed, Toast.LENGTH_SHORT).show();
                    }
                    dismissShareDialog();
                }
            });
        } else {
            showProgressDialog(getResources().getString(R.string.pocket_auth_progress_message));
            pm.authenticate(getActivity(), new PocketManager.PocketAuthListener() {
                @Override
                public void onAuthSuccess() {
                    saveToPocket();
                    dismissProgressDialog();
                }

                @Override
                public void onError() {
                    dismissProgressDialog();
                }
            });
        }
    }

    private void shareToEvernote() {
        // When not logged in, this only starts the Evernote login and returns; no note is saved,
        // and the user has to tap the item again afterwards.
        if (!EvernoteSession.getInstance().isLoggedIn()) {
            EvernoteSession.getInstance().authenticate(getActivity());
        } else {
            showProgressDialog(getResources().getString(R.string.is_saving));
            EvernoteNoteStoreClient noteStore = EvernoteSession.getInstance().getEvernoteClientFactory().getNoteStoreClient();
            final Note note = new Note();
            note.setTitle(content.getDescription());

            // Without article HTML, the note holds only a link to the article, with the link and
            // title XML-escaped so that characters such as & or < cannot break the ENML document.
            if (TextUtils.isEmpty(content.getContent())) {
                note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>" +
                        "<a href=\"" + escapeXml(content.getLink()) + "\">" + escapeXml(content.getDescription()) + "</a>" + "<p></p>\n文章来自 <a href=\"http://www.sample.example/promote/sample-app/\">示例 Android 客户端</a>" +
                        "</en-note>");
            } else {
                String body = content.getContent();

                // The article HTML is parsed with jsoup and written back out in XML syntax with a
                // UTF-8 charset, so empty elements come out self-closed as ENML requires.
                org.jsoup.nodes.Document doc = Jsoup.parse(content.getContent());

                doc.charset(Charset.forName("utf-8"));
                doc.outputSettings().charset("utf-8");
                doc.outputSettings().syntax(org.jsoup.nodes.Document.OutputSettings.Syntax.xml);

                // 处理多余的 HTML 元素和标签
                if (doc != null) {
                    // Drops each element matching the selectors in AppConstants.removedSelectors,
                    // then renames section tags to div and makes every image 100% wide with no
                    // fixed height.
                    for (String selector : AppConstants.removedSelectors) {
                        doc.select(selector).remove();
                    }

                    doc.select("section").tagName("div");
                    doc.select("img").removeAttr("height").attr("width", "100%");

                    Elements elements = doc.getAllElements();
                    if (null != elements) {
                        for (Element ele : elements) {
                            // 移除每个元素上的指定属性
                            for (String attr : AppConstants.removedAttributes) {
                                ele.removeAttr(attr);
                            }
                        }

                        // Keeps only the inner markup of body, then removes every control
                        // character. This also drops the newlines, so the debug split below logs a
                        // single line.
                        body = doc.body().toString()
                                .replace("<body>", "")
                                .replace("</body>", "")
                                .replaceAll("\\p{Cntrl}", "");

                        for (String str : body.split("\n")){
                            Logger.debug(TAG, str);
                        }
                    }
                }

                // The cleaned body is placed unescaped because it is already markup, followed by a
                // link back to the original article.
                note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>" + body +
                        "<p></p>" + "<a href=\"" + escapeXml(content.getLink()) + "\">阅读原文</a><p></p>\n文章来自 <a href=\"http://www.sample.example/promote/sample-app/\">示例 Android 客户端</a>" +
                        "</en-note>");
            }

            // The note is created asynchronously. Both outcomes close the progress dialog and the
            // share dialog first, and show a toast only while the fragment is still attached.
            noteStore.createNoteAsync(note, new EvernoteCallback<Note>() {
                @Override
                public void onSuccess(Note result) {
                    dismissProgressDialog();
                    dismissShareDialog();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.save_to_evernote_success, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onException(Exception exception) {
                    dismissProgressDialog();
                    dismissShareDialog();
                    Logger.debug(TAG, exception.getMessage());
                    Logger.debug(TAG, exception.getLocalizedMessage());
                    Logger.debug(TAG, exception.fillInStackTrace().toString());
                    for (int i = 0; i < exception.getStackTrace().length; i ++) {
                        Logger.debug(TAG, exception.getStackTrace()[i].toString());
                    }

                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.save_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * String.valueOf turns a null into the text null instead of throwing. The & is replaced first
     * so the entities added later are not escaped again: a<b&c becomes a&lt;b&amp;c, whereas
     * replacing & last would turn &lt; into &amp;lt;.
     */
    private static String escapeXml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void shareToMore() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getDescription());
        // The text carries the title and the link separated by a space, for targets that ignore
        // the subject.
        intent.putExtra(Intent.EXTRA_TEXT, content.getDescription() + " " + content.getLink());

        // A chooser is shown every time, so the user picks the target app instead of a remembered
        // default.
        Intent chooser = Intent.createChooser(intent,
                getResources().getString(R.string.share_to_more));

        getActivity().startActivity(chooser);
        this.dismiss();
    }

    /**
     * Used from asynchronous callbacks, where DialogFragment.dismiss can throw, for instance once
     * the host has saved its state; the exception is logged, not rethrown.
     */
    private void dismissShareDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Creates one progress dialog and reuses it. The message is set only when the dialog is not
     * already showing, so a second call while it is visible keeps the first message.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no progress dialog exists or it is already hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ------------------------- 以下为新浪微博 SDK 代码 -------------------------

    /**
     * 创建 WbShareHandler 实例，用来处理活动地分享操作
     */
    private void initWbShareHandler(){
        // Registers with the Weibo SDK while onCreate runs, before any Weibo share can be started
        // from the grid.
        mWbShareHandler = new WbShareHandler(getActivity());
        mWbShareHandler.registerApp();
    }

    /**
     * Fragment has no onNewIntent of its own, so the host activity must call this with the intent
     * Weibo returns; the handler then reports the result to the callbacks below.
     */
    public void onNewIntent(Intent intent){
        mWbShareHandler.doResultIntent(intent, this);
    }

    /**
     * Weibo share results are received but ignored here, since shareToWeibo has already dismissed
     * the dialog.
     */
    @Override
    public void onWbShareSuccess() {
    }

    @Override
    public void onWbShareFail() {
    }

    @Override
    public void onWbShareCancel() {
    }
}
