/*
 * Lets the user pick one settlement account from a list dialog. The constructor keeps the account
 * list, context and callback. onCreate inflates the layout, binds BankListView as the ListView's
 * adapter and registers the row click handler. BankListView draws each account with a bank icon
 * from getIconId, the bank name and a card number passed through StringUtil.getSecNo. A row click
 * reports the chosen position through the callback and closes the dialog.
 */
package com.albeza.bpaybox.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.StringUtil;

import java.util.ArrayList;

public class BankInfoDialogView extends Dialog {


    /**
     * Shared with the adapter, which reads it on every draw; its order defines the positions
     * reported to the callback.
     */
    ArrayList<SettleAccount> cardLists;

    BankListView mBankListView;


    public BankInfoDialogView(Context context, ArrayList<SettleAccount> bankinfo,ICallbackListener listener) {
        super(context, R.style.custom_dialog);
        // Kept as given, so the positions sent to the callback index into the caller's own list.
        this.cardLists = bankinfo;
        this.mContext = context;
        this.mCallbask=listener;
    }
    private Context mContext;
    private ICallbackListener mCallbask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_fast_dialog_layout);
        // initView must come first, because setListener attaches to the ListView that initView
        // looks up.
        initView();
        setListener();
    }

    private ListView mLvew;



    private void initView() {
        mLvew=(ListView) findViewById(R.id.tixian_fast_lvew_bank);
        mBankListView=new BankListView(mContext);
        mLvew.setAdapter(mBankListView);
    }

    private void setListener() {
        mLvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends code -99, an empty string and the tapped position as decimal text; tapping
                // the first row sends "0".
                mCallbask.callback(-99,"",position+"");
                dismiss();
            }
        });
    }

    class BankListView extends BaseAdapter {




        private LayoutInflater mInflater;


        public BankListView(Context ctx) {
            mInflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getCount() {
            // The row count is the account list size, so the list passed to the constructor must
            // not be null.
            return cardLists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the SettleAccount at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its child views cached in a ViewHolder tag only when no
            // recycled view is given; recycled rows reuse the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.tixian_fast_dialog_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.ivCardIcon);
                holder.tvName = (TextView) convertView.findViewById(R.id.card_item_txt_name);
                holder.tvNum = (TextView) convertView.findViewById(R.id.card_item_txt_num);
                holder.rLayout=(RelativeLayout) convertView.findViewById(R.id.card_item_rlayout_check);
                holder.tvCheck=(CheckedTextView) convertView.findViewById(R.id.card_item_checkedTextView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The check area is hidden on every row, including recycled ones, so no row shows a
            // selection mark.
            holder.rLayout.setVisibility(View.GONE);
            holder.img.setImageResource(getIconId(cardLists.get(position).getBankName()));
            holder.tvName.setText(cardLists.get(position).getBankName());
            String cardNum = cardLists.get(position).getAccountNo();
            // Numbers that are null or four characters or shorter show blank. Only longer numbers
            // go through getSecNo, so a 16-digit number is passed on while 1234 leaves the field
            // empty.
            holder.tvNum.setText(cardNum != null && cardNum.length() > 4 ?StringUtil.getSecNo(cardNum):"");
            return convertView;
        }
    }

    /**
     * Caches one row's child views so that getView skips repeated findViewById calls on recycled
     * rows.
     */
    public final class ViewHolder {
        public ImageView img;
        public TextView tvName, tvNum;
        public CheckedTextView tvCheck;
        public RelativeLayout rLayout;
    }

    /**
     * 确定银行icon
     *
     * @param backName
     * @return
     */
    public static int getIconId(String backName) {
        // Falls back to the yh_null icon when the name is null or matches no key.
        int icon = R.drawable.yh_null;
        // The substring tests run in order and the first hit wins. A longer key is therefore
        // placed above any shorter key it contains, and a name matching both gets the longer key's
        // icon. A name matching two unrelated keys gets the icon of whichever key is tested
        // higher.
        if (backName != null) {
            if (backName.contains("浙商"))
                icon = R.drawable.yh__0000_zsyh;
            else if (backName.contains("盛京"))
                icon = R.drawable.yh__0001_sjyh;
            else if (backName.contains("宁波银行"))
                icon = R.drawable.yh__0002_nbyh;
            else if (backName.contains("大连银行"))
                icon = R.drawable.yh__0003_dlyh;
            else if (backName.contains("上海银行"))
                icon = R.drawable.yh__0004_shyh;
            else if (backName.contains("农业发展"))
                icon = R.drawable.yh__0005_zgnyfzyh;
            else if (backName.contains("中国人民"))
                icon = R.drawable.yh__0006_zgrmyh;
            else if (backName.contains("兴业"))
                icon = R.drawable.yh__0007_xyyh;
            else if (backName.contains("民生"))
                icon = R.drawable.yh__0008_zgmsyh;
            else if (backName.contains("北京银行"))
                icon = R.drawable.yh__0009_bjyh;
            else if (backName.contains("中信"))
                icon = R.drawable.yh__0010_zxsyyh;
            else if (backName.contains("光大"))
                icon = R.drawable.yh__0011_zggdyh;
            else if (backName.contains("广东发展"))
                icon = R.drawable.yh__0012_gdfzyh;
            else if (backName.contains("浦东发展"))
                icon = R.drawable.yh__0013_shpdfzyh;
            else if (backName.contains("华夏"))
                icon = R.drawable.yh__0014_hxyh;
            else if (backName.contains("深圳发展"))
                icon = R.drawable.yh__0015_szfzyh;
            else if (backName.contains("交通"))
                icon = R.drawable.yh__0016_jtyh;
            else if (backName.contains("广州市商业银行"))
                icon = R.drawable.yh__0017_gzssyyh;
            else if (backName.contains("邮政"))
                icon = R.drawable.yh__0018_zgyz;
            else if (backName.contains("建设"))
                icon = R.drawable.yh__0019_zgjsyh;
            else if (backName.contains("工商"))
                icon = R.drawable.yh__0020_zggsyh;
            else if (backName.contains("招商"))
                icon = R.drawable.yh__0021_zsyh;
            else if (backName.contains("中国银行"))
                icon = R.drawable.yh__0022_zgyh;
            else if (backName.contains("农业"))
                icon = R.drawable.yh__0023_zgnyyh;
            else if (backName.contains("农村") || backName.contains("农信"))
                icon = R.drawable.yh__0024_gzsncxyhzs;
            else if (backName.contains("平安"))
                icon = R.drawable.yh__0025_payh;
        }
        return icon;
    }


}
