package com.example.kingnew.myadapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of one group of a list (one day of orders), under the group's title.
 */
public class GroupBean {

    private final String title;
    private final List<Map<String, Object>> items = new ArrayList<>();

    public GroupBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addItem(Map<String, Object> item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }

    /** The rows of all the groups, in order, as one list. */
    public static List<Map<String, Object>> flatten(List<GroupBean> groups) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (GroupBean group : groups) {
            rows.addAll(group.getItems());
        }
        return rows;
    }
}
