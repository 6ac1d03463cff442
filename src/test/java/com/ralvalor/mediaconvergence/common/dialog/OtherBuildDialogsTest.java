/*
 * Robolectric tests show dialogs and a popup over MyVideoActivity and check their text, layout
 * widths, started intents, listener callbacks and the privacy_show_timestamp preference. Each test
 * starts with the "Setting" preferences cleared, so the timestamp is absent until a dismissal
 * writes it. After each show or click, ShadowLooper.idleMainLooper runs the pending fragment
 * transactions and posted work before anything is asserted.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.mediaconvergence.SocialTestUtil;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.MyVideoActivity;
import com.ralvalor.mediaconvergence.activity.WebViewActivity;
import com.ralvalor.mediaconvergence.common.widget.ReportPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The dialogs of the other build that nothing shows yet, over the (empty) MyVideoActivity page.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherBuildDialogsTest {

    private MyVideoActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // commit() writes synchronously, so the cleared state is in place before the test shows
        // anything.
        prefs().edit().clear().commit();
    }

    private android.content.SharedPreferences prefs() {
        return activity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    @Test
    public void announcementShowsItsTextOpensTheRulesAndStampsItsDismissal() {
        AnnouncementDialog dialog = new AnnouncementDialog();
        dialog.content = "公告内容";
        dialog.show(activity.getSupportFragmentManager(), "announcement");
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        assertEquals("公告内容", ((TextView) root.findViewById(R.id.tv_privacy_content)).getText().toString());

        // The rules link opens WebViewActivity with the agreement page under the H5 host, the rule
        // title and sharing turned off.
        root.findViewById(R.id.tv_user_rule).performClick();
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GlobalConfig.getH5Host() + "/agreement/index.html", page.getStringExtra("url"));
        assertEquals(activity.getString(R.string.user_rule), page.getStringExtra("title"));
        assertFalse(page.getBooleanExtra("showShare", true));
        // Opening the rules does not stamp the preference; only closing the announcement does.
        assertFalse(prefs().contains("privacy_show_timestamp"));

        root.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        assertTrue(prefs().getLong("privacy_show_timestamp", 0) > 0);
    }

    @Test
    public void privacyPromptAgreesOrOpensThePrivacyPage() {
        PrivacyAgreementDialog dialog = new PrivacyAgreementDialog();
        dialog.show(activity.getSupportFragmentManager(), "privacy");
        ShadowLooper.idleMainLooper();
        TextView rule = dialog.getView().findViewById(R.id.tv_privacy_rule);
        Spanned text = (Spanned) rule.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The coloured span starts four characters before the end, so only the final four
        // characters of the rule text are highlighted.
        assertEquals(text.length() - 4, text.getSpanStart(span));

        // "Only browse" opens the privacy page, dismisses the prompt and stamps the time.
        dialog.getView().findViewById(R.id.only_browse).performClick();
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.privacy_rule), page.getStringExtra("title"));
        assertFalse(dialog.isAdded());
        assertTrue(prefs().getLong("privacy_show_timestamp", 0) > 0);

        // The preferences are cleared again so that the agree path's stamp is checked from an
        // empty state.
        prefs().edit().clear().commit();
        PrivacyAgreementDialog again = new PrivacyAgreementDialog();
        again.show(activity.getSupportFragmentManager(), "privacy");
        ShadowLooper.idleMainLooper();
        again.getView().findViewById(R.id.tv_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isAdded());
        assertTrue(prefs().getLong("privacy_show_timestamp", 0) > 0);
        // Agreeing only dismisses and stamps; it starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bothPromptsAre300dpWideSoTheirTextReadsInFullLines() {
        AnnouncementDialog announcement = new AnnouncementDialog();
        announcement.content = "为了更好地保障您的权益，请仔细阅读并充分理解本公告的全部内容。";
        announcement.show(activity.getSupportFragmentManager(), "announcement");
        PrivacyAgreementDialog privacy = new PrivacyAgreementDialog();
        privacy.show(activity.getSupportFragmentManager(), "privacy");
        ShadowLooper.idleMainLooper();
        // 300 dp in pixels, rounded: at density 1.0 that is 300 px, and at 2.0 it is 600 px.
        int width = Math.round(300 * activity.getResources().getDisplayMetrics().density);
        TextView text = announcement.getView().findViewById(R.id.tv_privacy_content);
        assertEquals(width, ((View) text.getParent()).getWidth());
        // The first line has to end beyond character 10, which shows the text is not squeezed into
        // a narrow column.
        assertTrue(text.getLayout().getLineEnd(0) > 10);
        TextView title = privacy.getView().findViewById(R.id.tv_title);
        assertEquals(width, ((View) title.getParent()).getWidth());
        assertEquals(1, title.getLineCount());
    }

    @Test
    public void reportPopupDimsTheWindowExpandsAndReportsNotInterested() {
        ReportPopupWindow popup = new ReportPopupWindow(activity, activity.getWindow());
        boolean[] reported = {false};
        popup.listener = () -> reported[0] = true;
        View anchor = activity.findViewById(android.R.id.content);
        popup.showAtAnchor(anchor);
        assertTrue(popup.isShowing());
        // While shown, the popup dims the host window to alpha 0.3, and dismissing it restores
        // 1.0.
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0.001f);

        View content = popup.getContentView();
        content.findViewById(R.id.tv_report).performClick();
        // Tapping report expands the reason list in place without closing the popup.
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_report_content).getVisibility());
        ShadowLooper.idleMainLooper();
        content.findViewById(R.id.tv_no_interested).performClick();
        ShadowLooper.idleMainLooper();
        // "Not interested" calls the listener and closes the popup.
        assertTrue(reported[0]);
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void shareSheetSharesAndOffersNotInterestedThenTheReportSheetReportsAReason() {
        NewsBean news = new com.google.gson.Gson().fromJson("{\"id\":3,\"type\":1,\"title\":\"地铁新线试运行\"}", NewsBean.class);
        // Shares are counted from the current size, so the check does not depend on shares already
        // recorded on the platform object.
        int before = ShareSDK.getPlatform(Wechat.NAME).shares.size();
        ShareDialogFragment share = new ShareDialogFragment();
        share.news = news;
        share.show(activity.getSupportFragmentManager(), "share");
        ShadowLooper.idleMainLooper();
        RecyclerView targets = share.getDialog().findViewById(R.id.recycler_view);
        SocialTestUtil.layout(targets);
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the first target records exactly one share carrying the news title and dismisses
        // the sheet.
        assertEquals(before + 1, ShareSDK.getPlatform(Wechat.NAME).shares.size());
        assertEquals("地铁新线试运行", ShareSDK.getPlatform(Wechat.NAME).shares.get(before).get("title"));
        assertFalse(share.isAdded());

        // Slot 0 receives the position from onNotInterested and slot 1 the index of the chosen
        // report reason; -1 means not called.
        int[] chosen = {-1, -1};
        ShareDialogFragment more = new ShareDialogFragment();
        more.news = news;
        more.showOtherActions = true;
        more.canReport = true;
        more.position = 7;
        more.actionListener = new ShareDialogFragment.ShareListener() {
            @Override
            public void onNotInterested(int position) {
                chosen[0] = position;
            }

            @Override
            public void onReport(int position) {
            }

            @Override
            public void onDelete(int position) {
            }
        };
        more.show(activity.getSupportFragmentManager(), "more");
        ShadowLooper.idleMainLooper();
        RecyclerView others = more.getDialog().findViewById(R.id.rv_other_fun);
        SocialTestUtil.layout(others);
        // With showOtherActions and canReport set, the extra row offers two actions, and the first
        // reports "not interested" for the position the sheet was given, 7.
        assertEquals(2, others.getAdapter().getItemCount());
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(7, chosen[0]);

        ReportDialogFragment report = new ReportDialogFragment();
        report.listener = (adapter, view, position) -> chosen[1] = position;
        report.show(activity.getSupportFragmentManager(), "report");
        ShadowLooper.idleMainLooper();
        RecyclerView reasons = report.getDialog().findViewById(R.id.recycler_view);
        SocialTestUtil.layout(reasons);
        assertEquals("标题党", ((TextView) reasons.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the reason row passes its adapter index, 1, to the listener.
        assertEquals(1, chosen[1]);
        report.getDialog().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel dismisses the report sheet.
        assertFalse(report.isAdded());
    }
}
