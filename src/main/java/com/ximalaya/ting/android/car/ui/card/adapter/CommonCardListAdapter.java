/*
 * RecyclerView adapter that shows a list of CardItem. Each item's view type selects a
 * CardPresenter from the provider; that presenter supplies the layout to inflate and fills the
 * holder. Inflation is passed to LayoutInflaterAgent.aroundInflate as a ViewInflateCall closure,
 * whose run ends in inflateView. Each holder keeps the presenter that built it, so
 * onBindViewHolder binds with that same presenter. When a loadMoreListener is set, it is told
 * whenever the last position's view is attached.
 */
package com.ximalaya.ting.android.car.ui.card.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.ui.card.holder.BaseCardViewHolder;
import com.ximalaya.ting.android.car.ui.card.item.CardItem;
import com.ximalaya.ting.android.car.ui.card.listener.LoadMoreScrollListener;
import com.ximalaya.ting.android.car.ui.card.presenter.CardPresenter;
import com.ximalaya.ting.android.car.ui.card.provider.CardPresenterProvider;

import app.inflate.agent.LayoutInflaterAgent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

/**
 * 通用的卡片列表模板
 */
public class CommonCardListAdapter extends RecyclerView.Adapter<CommonCardListAdapter.CardViewHolder> {

    /**
     * May be null; getItemCount treats a null or empty list as zero items.
     */
    @Nullable
    private List<CardItem> items;

    private CardPresenterProvider presenterProvider;

    private LoadMoreScrollListener loadMoreListener;

    public CommonCardListAdapter(CardPresenterProvider presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public void setItems(@Nullable List<CardItem> items) {
        // Only the reference is replaced and nothing notifies the RecyclerView, so the caller must
        // do that.
        this.items = items;
    }

    @Nullable
    public List<CardItem> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // For a null list or an index past the end, -1 is returned; otherwise the item's own type.
        // That type comes back as the second argument of onCreateViewHolder.
        if (items == null || items.size() <= i) {
            return -1;
        }
        return items.get(i).getItemType();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        try {
            // Here i is a view type from getItemViewType, not a position.
            CardPresenter presenter = presenterProvider.getPresenter(i);
            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            int layoutId = presenter.getLayoutId();
            // This join point describes the call inflate(layoutId, viewGroup, false), using the
            // static part set up in ajc$preClinit.
            JoinPoint joinPoint = Factory.makeJP(inflateJoinPoint, this, inflater,
                    new Object[]{Conversions.intObject(layoutId), viewGroup, Conversions.booleanObject(false)});
            LayoutInflaterAgent agent = LayoutInflaterAgent.aspectOf();
            // The order of this array must match the indexes ViewInflateCall.run reads: 0 adapter,
            // 1 inflater, 2 boxed layout id, 3 parent, 4 boxed attachToRoot, 5 join point.
            // attachToRoot is false because RecyclerView adds item views itself.
            Object[] state = {this, inflater, Conversions.intObject(layoutId), viewGroup, Conversions.booleanObject(false), joinPoint};
            // the inflate call is routed through the woven around advice
            View cardView = (View) agent.aroundInflate(new ViewInflateCall(state).linkClosureAndJoinPoint(4112));
            return new CardViewHolder(this, cardView, presenter);
        } catch (Throwable throwable) {
            // rethrow never returns, so writing throw lets the method end without a return value.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder cardViewHolder, int position) {
        // bindAdapter has an empty body in BaseCardViewHolder.
        cardViewHolder.bindAdapter(this);
        // items must be non-null here; RecyclerView binds only positions below getItemCount.
        CardItem item = items.get(position);
        cardViewHolder.itemView.setOnClickListener(item);
        CardPresenter presenter = cardViewHolder.getPresenter();
        // The position is stored on the item before binding, so the item holds its current index
        // during bindView and later clicks.
        item.setPosition(position);
        presenter.bindView(cardViewHolder, item, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CardViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (loadMoreListener == null) {
            return;
        }
        // For example, with 10 items, the holder at layout position 9 triggers the callback, which
        // always receives true.
        boolean isReachLast = holder.getLayoutPosition() == getItemCount() - 1;
        if (isReachLast) {
            loadMoreListener.onLastItemAttached(isReachLast);
        }
    }

    /**
     * 将受检异常原样抛出，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Pairs an inflated card view with the presenter whose layout it came from.
     */
    public static class CardViewHolder extends BaseCardViewHolder {
        private CardPresenter presenter;

        public CardViewHolder(RecyclerView.Adapter adapter, @NonNull View itemView, CardPresenter presenter) {
            super(adapter, itemView);
            this.presenter = presenter;
        }

        public CardPresenter getPresenter() {
            return presenter;
        }
    }

    /**
     * Set by the static initializer before any instance exists; it is read on each
     * onCreateViewHolder.
     */
    private static JoinPoint.StaticPart inflateJoinPoint = null;

    static {
        ajc$preClinit();
    }

    /**
     * 初始化 LayoutInflater.inflate 调用的静态连接点
     */
    @SuppressWarnings("all")
    private static void ajc$preClinit() {
        // The method signature describes LayoutInflater.inflate(int, ViewGroup, boolean) returning
        // View.
        Factory factory = new Factory("CommonCardListAdapter.java", CommonCardListAdapter.class);
        inflateJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "inflate", "android.view.LayoutInflater", "int:android.view.ViewGroup:boolean", "resource:root:attachToRoot", "", "android.view.View"), 44);
    }

    /**
     * This performs the real inflation; the adapter and join point arguments are not read.
     */
    static final View inflateView(CommonCardListAdapter commonCardListAdapter, LayoutInflater layoutInflater, int resource, ViewGroup root, boolean attachToRoot, JoinPoint joinPoint) {
        return layoutInflater.inflate(resource, root, attachToRoot);
    }

}
