package com.alterel.dao;

import com.alterel.util.TaskData;

/**
 * A queued white-list write (name, title and mark) for TaskWhiteListDAO's background helper.
 */
class WhiteListTask extends TaskData {
    final TaskWhiteListDAO owner;
    final String name;
    final String title;
    final int mark;

    WhiteListTask(TaskWhiteListDAO owner, String name, String title, int mark) {
        this.owner = owner;
        this.name = name;
        this.title = title;
        this.mark = mark;
        this.payload = name;
    }
}
