package chatlist

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.message.model.Channel
import app.util.FontUtils
import com.bumptech.glide.Glide
import ir.mimelin.android.R
import ir.mimelin.android.utils.dpToPxCeilInt
import ir.mimelin.android.utils.getColorCompat

/**
 * The paged list of message channels: avatar, title, description and unread count. A tap hands the
 * channel to onChannelClick.
 */
class ChannelAdapter(private val onChannelClick: (Channel) -> Unit) :
    PagingDataAdapter<Channel, ChannelAdapter.ChannelHolder>(ChannelDiff) {

    class ChannelHolder(
        val row: LinearLayout,
        val avatar: ImageView,
        val title: TextView,
        val description: TextView,
        val unread: TextView
    ) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelHolder {
        val context = parent.context
        val avatar = ImageView(context)
        val title = TextView(context).apply {
            typeface = FontUtils.getBoldFont(context)
            textSize = 15f
            setSingleLine()
        }
        val description = TextView(context).apply {
            typeface = FontUtils.getRegularFont(context)
            textSize = 13f
            setSingleLine()
            setTextColor(context.getColorCompat(R.color.color_txt_secondary_text))
        }
        val unread = TextView(context).apply {
            typeface = FontUtils.getBoldFont(context)
            setTextColor(context.getColorCompat(R.color.colorPrimary))
        }
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(16.dpToPxCeilInt(), 12.dpToPxCeilInt(), 16.dpToPxCeilInt(), 12.dpToPxCeilInt())
            addView(avatar, LinearLayout.LayoutParams(48.dpToPxCeilInt(), 48.dpToPxCeilInt()))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(12.dpToPxCeilInt(), 0, 12.dpToPxCeilInt(), 0)
                addView(title)
                addView(description)
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(unread)
        }
        return ChannelHolder(row, avatar, title, description, unread)
    }

    override fun onBindViewHolder(holder: ChannelHolder, position: Int) {
        val channel = getItem(position) ?: return
        holder.title.text = channel.title
        holder.description.text = channel.description
        val unread = channel.unread?.number ?: 0
        holder.unread.text = if (unread > 0) unread.toString() else ""
        val drawable = channel.drawableAvatar
        if (drawable != null) holder.avatar.setImageResource(drawable)
        else Glide.with(holder.avatar).load(channel.avatar).into(holder.avatar)
        holder.row.setOnClickListener { onChannelClick(channel) }
    }

    private object ChannelDiff : DiffUtil.ItemCallback<Channel>() {
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel) = oldItem.identifier == newItem.identifier

        override fun areContentsTheSame(oldItem: Channel, newItem: Channel) = oldItem == newItem
    }
}
