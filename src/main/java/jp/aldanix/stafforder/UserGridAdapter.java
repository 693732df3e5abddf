/*
 * Backs a grid of users with an in-memory list of UserInfo, drawing each cell as the user's name
 * over a background that Bf.getColor builds from the user's color string. getView reuses recycled
 * cells through a ViewHolder stored as the view's tag. The list changes through clear, add,
 * update, remove or the list returned by getAllItem, and none of these notify the view, so callers
 * must call notifyDataSetChanged afterwards.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class UserGridAdapter extends BaseAdapter {
    private static final String APP_TAG = "CallGridAdapter";
    private ArrayList<UserInfo> users = new ArrayList<>();
    private LayoutInflater inflater;
    private int layoutId;
    private Context context;


    UserGridAdapter(Context context, int layoutId) {

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created once for each inflated view; a recycled view gives its holder back
        // from the tag, which avoids repeating findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
            holder.textUser = (TextView) convertView.findViewById(R.id.textUser);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserInfo user = users.get(position);

        holder.linearLayout.setBackground(Bf.getColor(context,user.Color));
        holder.textUser.setText(user.UserName);
        int intColor = convertView.getResources().getColor(R.color.text_color,Global.getAppContext().getTheme());
        holder.textUser.setTextColor(intColor);
        return convertView;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserInfo getItem(int position) {
        UserInfo user = users.get(position);
        return user;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits to it change what the grid shows.
     */
    public ArrayList<UserInfo> getAllItem() {
        return users;
    }

    /**
     * Every item reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear(){
        users.clear();
    }

    public void add(UserInfo user) {
        users.add(user);
    }

    public void update(int position, UserInfo user){
        users.set(position,user);
    }
    public void remove(int position)
    {
        // Positions past the end are ignored; negative ones are not checked.
        if (position >= users.size())
            return;

        users.remove(position);
    }

    class ViewHolder {
        LinearLayout linearLayout;
        TextView textUser;
    }

}
