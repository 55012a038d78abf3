/*
 * Singleton holding the live-stream queue being played: the list, the current index, paging state,
 * a play URL and source identifiers. next and previous move the index one step only when the
 * target lies inside the list. copyFrom and reset take a copy of the given list, while setLiveList
 * keeps the caller's list itself.
 */
package com.ximalaya.ting.android.car.carbusiness.module.play;

import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {


    public static PlayQueue getInstance() {
        return instanceHolder.get();
    }

    private static final SingletonHolder<PlayQueue> instanceHolder = new SingletonHolder<PlayQueue>() {
        @Override
        protected PlayQueue create() {
            return new PlayQueue();
        }
    };

    private String playUrl;// 播放的地址
    private List<IOTLive> list = new ArrayList<>();// 当前的播放队列
    private int totalPages;//总页数
    private int pageNumber;//第几页的数据
    private int index;// 当前播放的索引

    private long sourceId, sourceTotal;;//来源的id

    private PlayQueue() {
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceTotal(long sourceTotal) {
        this.sourceTotal = sourceTotal;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in the queue.
     */
    public List<IOTLive> getLiveList() {
        return list;
    }

    public long getSourceTotal() {
        return sourceTotal;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setPageNumber(int page) {
        this.pageNumber = page;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getIndex() {
        return index;
    }

    public void setLiveList(List<IOTLive> list) {
        this.list = list;
    }

    /**
     * Moves only when the next slot exists; with index 2 in a 3-item list, nextIndex 3 fails the
     * check, null is returned and the index stays 2.
     */
    public IOTLive next() {
        int nextIndex = index + 1;
        if (nextIndex >= 0 && nextIndex < list.size()) {
            IOTLive data = list.get(nextIndex);
            setIndex(nextIndex);
            return data;
        }
        return null;
    }

    /**
     * With index 0 the target is -1, so null is returned and the index is unchanged.
     */
    public IOTLive previous() {
        int lastIndex = index - 1;
        if (lastIndex >= 0 && lastIndex < list.size()) {
            IOTLive data = list.get(lastIndex);
            setIndex(lastIndex);
            return data;
        }
        return null;
    }

    /**
     * A null source is ignored. The list is copied into a new ArrayList, but the IOTLive elements
     * are shared with the source queue.
     */
    public void copyFrom(PlayQueue other) {
        if (other == null) {
            return;
        }
        setLiveList(new ArrayList<>(other.getLiveList()));
        setIndex(other.getIndex());
        setTotalPages(other.getTotalPages());
        setPageNumber(other.getPageNumber());
        setPlayUrl(other.getPlayUrl());
        setSourceTotal(other.getSourceTotal());
        setSourceId(other.getSourceId());
    }

    /**
     * Null or empty lists, a negative index and negative totalPages keep the current values, while
     * the page number is always overwritten.
     */
    public void reset(List<IOTLive> list, int index, int totalPages, int page) {
        if (list != null&&list.size()>0) {
            setLiveList(new ArrayList<>(list));
        }
        if (index >= 0) {
            setIndex(index);
        }
        if (totalPages >= 0) {
            setTotalPages(totalPages);
        }
        setPageNumber(page);
    }

    /**
     * Note the argument order: total first, then id.
     */
    public void setSource(long sourceTotal, long sourceId) {
        setSourceTotal(sourceTotal);
        setSourceId(sourceId);
    }
}
