/*
 * Binds a list of collected posts to RecyclerView rows, each showing an image loaded with Glide,
 * text parsed from a JSON field, a nickname and a collection time. Callers fill the list through
 * setNewData or addData, which change one backing list and refresh everything, and removeElement
 * drops a single row. Every row uses the same layout, and its holder looks up the child views
 * once; onBindViewHolder then fills them and sets click listeners. Row, share and delete clicks
 * all go to the one RecyclerItemCallback given to setOnItemClickListener, told apart by view id.
 */
package co.alvinor.www.moudle.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.alvinor.www.R;
import co.alvinor.www.moudle.collection.data.DynamicContBean;
import co.alvinor.www.moudle.collection.data.UserCollectionInfo;

import com.bumptech.glide.Glide;
import com.syvara.core.utils.GLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Created once in the constructor and only changed in place, so it is never null and getData
     * callers see later updates.
     */
    private List<UserCollectionInfo> mData;
    /**
     * Null until setOnItemClickListener is called; each click handler checks it, so clicks before
     * then are dropped.
     */
    private RecyclerItemCallback itemCallback;

    public UserCollectionAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /*----- DATA -----*/
    public void setNewData(List<UserCollectionInfo> datas) {
        // Clearing and refilling the same list keeps references from getData valid; a null
        // argument throws from addAll after the list is already cleared.
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<UserCollectionInfo> datas) {
        // Appends after existing rows, e.g. 10 rows plus 5 new ones fill positions 10 to 14, but
        // still refreshes the whole list.
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show only after a
     * notify call.
     */
    public List<UserCollectionInfo> getData() {
        return mData;
    }

    public void setOnItemClickListener(RecyclerItemCallback callback) {
        itemCallback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.user_collection_recycler_item, parent, false);
        return new DeflautViewHolder(view);
    }

    public void removeElement(int position) {
        // Positions at or past the end are ignored, e.g. position 3 on a 3-item list returns with
        // nothing changed.
        if ((mData == null) || (mData.size() <= position))
            return;

        mData.remove(position);

        notifyItemRemoved(position);
        notifyItemChanged(position);
        // The full refresh rebinds every visible row, so each click listener picks up its row's
        // position after the shift.
        notifyDataSetChanged();

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeflautViewHolder viewHolder = ((DeflautViewHolder) holder);
        UserCollectionInfo item = mData.get(position);
        if (item == null) return;
        GLog.i("LMJB", "获取当前item加载的数据：" + item);
        //动态地址
        if (item.getDynUrl() != null) {
            //使用Glide加载图片
            Glide.with(mContext).load(item.getDynUrl()).into(viewHolder.collectionItemImg);
        } else {
            // Cancels any load still pending from the row's earlier binding so a recycled view
            // does not show the old image.
            Glide.with(mContext).clear(viewHolder.collectionItemImg);
            viewHolder.collectionItemImg.setImageDrawable(null);
        }
        //动态文字部分
        DynamicContBean bean = new Gson().fromJson(item.getDynamicCont(), DynamicContBean.class);
        // Text is reset first so a recycled row stays blank when the JSON parses to null or has no
        // content.
        viewHolder.collectionItemTxt.setText("");
        if (bean != null) {
            if (bean.getContent() != null) {
                viewHolder.collectionItemTxt.setText(bean.getContent());
            }
        }
        viewHolder.collectionItemNiceName.setText(item.getNickname());
        viewHolder.collectionItemTime.setText(item.getCollTime());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCallback != null) {
                    // -1 marks a click on the row itself, while share and delete pass their own
                    // view id, so one callback can tell the three apart.
                    itemCallback.onItemClick(position, -1, viewHolder);
                }
            }
        });
        viewHolder.collectionListShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCallback != null) {
                    itemCallback.onItemClick(position, R.id.collectionListShare, viewHolder);
                }
            }
        });
        viewHolder.collectionListDetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCallback != null) {
                    itemCallback.onItemClick(position, R.id.collectionListDetele, viewHolder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void notifyItemChanged(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Looks up the six child views once per inflated row so binding does not search the view tree
     * each time.
     */
    class DeflautViewHolder extends RecyclerView.ViewHolder {
        public ImageView collectionListShare;//item分享
        public ImageView collectionListDetele;//item删除
        public ImageView collectionItemImg;
        public TextView collectionItemTxt;
        public TextView collectionItemNiceName;
        public TextView collectionItemTime;

        public DeflautViewHolder(@NonNull View itemView) {
            super(itemView);
            collectionListShare = itemView.findViewById(R.id.collectionListShare);
            collectionListDetele = itemView.findViewById(R.id.collectionListDetele);
            collectionItemImg = itemView.findViewById(R.id.collectionItemImg);
            collectionItemTxt = itemView.findViewById(R.id.collectionItemTxt);
            collectionItemNiceName = itemView.findViewById(R.id.collectionItemNiceName);
            collectionItemTime = itemView.findViewById(R.id.collectionItemTime);
        }
    }
}
