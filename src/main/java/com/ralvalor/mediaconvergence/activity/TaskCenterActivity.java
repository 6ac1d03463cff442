/*
 * Shows the user's task list and coin total, and lets a task row either claim a sign-in reward or
 * go back home. onCreate builds the adapter over the shared taskItems list, then requests the task
 * list. parseTaskList runs in the stream's map step and stores the total into coinCount before the
 * list reaches the observer, which swaps the items in and prints the count. Tapping a row of
 * action type 1 calls the sign API, then updates coinCount, the current user, the label and that
 * one row.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.TaskItemBinder;
import com.ralvalor.mediaconvergence.bean.TaskItemBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.event.PublishEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TaskCenterActivity extends BaseActivity {

    @BindView(R.id.tv_coin_count)
    TextView tvCoinCount;

    @BindView(R.id.rcv_list)
    RecyclerView taskList;

    /**
     * Backing list handed to the adapter by reference; both the task-list observer and the sign
     * callback change it in place and then notify the adapter, so reassigning it would leave the
     * adapter showing the old list.
     */
    ArrayList<TaskItemBean> taskItems = new ArrayList<>();
    MultiTypeAdapter multiTypeAdapter;
    /**
     * Written by parseTaskList from the list response's total field and by the sign response's
     * coin field; the label shows whichever was written last.
     */
    int coinCount;

    @OnClick(R.id.tv_coin_detail)
    public void entryCoinDetail(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CoinBudgetActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_reward)
    public void toHomePage(View view) {
        returnToHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);

        setPageTitle(R.string.task_center);
        ButterKnife.bind(this);

        multiTypeAdapter = new MultiTypeAdapter();
        // The click callback gets an adapter position and reads taskItems at that index, so the
        // list must still hold that row when the click arrives.
        multiTypeAdapter.register(TaskItemBean.class, new TaskItemBinder(position -> {
            if (taskItems.get(position).getActionType() == 1) {
                // Action type 1 sends the sign request; every other action type just returns home.
                ApiClient.getInstance().sign()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                        .subscribe(new JsonObserver() {

                            @Override
                            public void a_(Object o) {
                                JSONObject object = (JSONObject) o;
                                super.a_(object);
                                // The new coin total replaces the local count and is also stored
                                // on the current user object before the label is redrawn.
                                coinCount = object.optInt("coin");
                                UserManager.getInstance().user.setCoinCount(coinCount);
                                tvCoinCount.setText(String.valueOf(coinCount));

                                JSONArray ja = object.optJSONArray("list");
                                // A reward popup appears only when the response list has entries,
                                // and it uses the first entry's score and message.
                                if (ja.length() > 0) {
                                    JSONObject jb = ja.optJSONObject(0);
                                    showCoinReward(jb.optInt("score"), jb.optString("suc_msg"));
                                }

                                // Marks the row as done and redraws only that position, leaving
                                // the other rows untouched.
                                taskItems.get(position).setDone(1);
                                multiTypeAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                                showToast(e.getMessage());
                            }
                        });
            } else {
                returnToHome();
            }
        }));
        multiTypeAdapter.setItems(taskItems);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        taskList.setLayoutManager(manager);
        taskList.setAdapter(multiTypeAdapter);

        // The map step turns the raw JSON into a list of TaskItemBean on the io thread before the
        // main-thread observer sees it.
        ApiClient.getInstance().fetchTaskList()
                .map((o) -> {
                    return parseTaskList(o);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver() {
                    @Override
                    public void a_(Object o) {
                        List list = (List) o;
                        super.a_(list);
                        // Clear then add keeps the same list instance that the adapter was given.
                        taskItems.clear();
                        taskItems.addAll(list);
                        // refresh the whole list
                        multiTypeAdapter.notifyDataSetChanged();
                        // coinCount was set by parseTaskList inside the map step, which ran before
                        // this callback.
                        tvCoinCount.setText(String.valueOf(coinCount));
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                        // A failed load closes the screen after the toast instead of leaving an
                        // empty list.
                        finish();
                    }
                });
    }

    /**
     * Reads the list array and the total field; the total is kept as a side effect on coinCount,
     * and the array is parsed into beans.
     */
    private List parseTaskList(JSONObject object) throws Exception {
        JSONArray array = object.optJSONArray("list");
        coinCount = object.optInt("total");
        return JsonParser.parseList(array, TaskItemBean.class);
    }

    /**
     * Posts a PublishEvent on the default bus before finishing, so subscribers receive it while
     * this activity is closing.
     */
    private void returnToHome() {
        EventBus.getDefault().post(new PublishEvent());
        finish();
    }

}
