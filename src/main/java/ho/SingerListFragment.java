package ho;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qqmusiccommon.util.parser.Response;

import java.util.ArrayList;
import java.util.List;

import ao.BaseFragment;
import protocol.BaseListProtocol;

/**
 * A tab of a singer's page: one of the singer's lists (songs, albums or MVs), loaded leaf by leaf
 * from its protocol as the list is scrolled to its end, each item shown by its name.
 */
public abstract class SingerListFragment extends BaseFragment {

    protected long singerId;
    private BaseListProtocol protocol;
    private ArrayAdapter<String> adapter;

    /** The singer's id among the page's arguments. */
    protected abstract long readSingerId(Bundle bundle);

    /** The protocol of the singer's list. */
    protected abstract BaseListProtocol createProtocol(String singerId);

    /** The names of the items of a leaf's answer. */
    protected abstract List<String> itemNames(Response response);

    @Override
    protected void initData(Bundle bundle) {
        singerId = readSingerId(bundle);
        if (protocol == null) {
            protocol = createProtocol(singerId + "");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    protocol.loadNextPage();
                }
            }
        });
        return listView;
    }

    @Override
    protected void loadData() {
        pageState = PageState.LOADING;
        if (protocol.loadFirstLeaf() < 0) {
            pageState = PageState.ERROR;
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == BaseListProtocol.MSG_LOAD_FINISHED) {
            List<String> names = new ArrayList<>();
            for (Response response : protocol.getResult()) {
                names.addAll(itemNames(response));
            }
            adapter.clear();
            adapter.addAll(names);
            pageState = names.isEmpty() ? PageState.EMPTY : PageState.CONTENT;
        } else if (msg.what == BaseListProtocol.MSG_LOAD_FAILED) {
            pageState = PageState.ERROR;
        }
    }
}
