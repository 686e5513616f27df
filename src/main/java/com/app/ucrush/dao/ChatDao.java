/*
 * Keeps chat state in two SQLite tables: chat_users, which holds per-partner rows with an unread
 * count, online flag, last-viewed time and crush id, and chat_messages, which holds message rows
 * tied to a partner through other_user_id and addressed individually by message_id. Every method
 * works through the db handle opened in the constructor. Each read builds model objects from a
 * cursor and closes the cursor before returning. Writes go straight to the tables with no
 * transaction around them, so deleteUserChat and deleteChat run their two deletes as separate
 * statements.
 */
package com.app.ucrush.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.app.ucrush.model.ChatModel;
import com.app.ucrush.model.ChatUserModel;
import com.app.ucrush.model.SnapChatMessages;
import com.app.ucrush.model.SnapChatModel;
import com.app.ucrush.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatDao extends AbstractDao {

    /**
     * Column names for the partner table; getChatUsersList and isUnknownToUser also use
     * COLUMN_COUNT as an alias for computed values.
     */
    private static final String TABLE_CHAT_USERS = "chat_users";
    private static final String COLUMN_OTHER_USER_ID = "other_user_id";
    private static final String COLUMN_USERNAME = "user_name";
    private static final String COLUMN_LAST_VIEWED = "last_viewed_at";
    private static final String COLUMN_COUNT = "count";
    private static final String COLUMN_ONLINE_STATUS = "online_status";
    private static final String COLUMN_CRUSH_ID = "crushId";

    /**
     * Column names for the message table; other_user_id is shared with the partner table and is
     * the key for joins and per-partner deletes.
     */
    private static final String TABLE_CHAT_MESSAGES = "chat_messages";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_MESSAGE_ID = "message_id";
    private static final String COLUMN_IN_OUT_TYPE = "in_out_type";
    private static final String COLUMN_RECEIVED_AT = "received_at";
    private static final String COLUMN_CREATED_AT = "created_at";
    private static final String COLUMN_TIMER_VAL = "timer_val";
    private static final String COLUMN_OUT_COUNT = "out_count";

    /**
     * Every method below uses db, so the database is opened here, right after taking the shared
     * helper.
     */
    public ChatDao() {
        mDbHelper = DbHelper.sharedDbHelper();
        openDatabase();
    }

    /**
     * Returns null when no row matches; if several rows share the id, only the first is read.
     */
    public ChatUserModel getChatUserUsingId(String otherUserId) {
        ChatUserModel chatUserModel = null;
        String query = "SELECT * FROM " + TABLE_CHAT_USERS + " WHERE " + COLUMN_OTHER_USER_ID + "=?";
        String[] args = {otherUserId};
        Cursor cursor = db.rawQuery(query, args);
        if (cursor != null && cursor.moveToFirst()) {
            chatUserModel = new ChatUserModel();
            chatUserModel.setOtherUserId(cursor.getString(cursor.getColumnIndex(COLUMN_OTHER_USER_ID)));
            chatUserModel.setUserName(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
            chatUserModel.setCount(cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT)));
            chatUserModel.setLastViewedAt(cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_VIEWED)));
            int onlineStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_ONLINE_STATUS));
            // The flag is stored as an integer and any nonzero value reads as online.
            chatUserModel.setOnlineStatus(onlineStatus != 0);
            chatUserModel.setCrushId(cursor.getString(cursor.getColumnIndex(COLUMN_CRUSH_ID)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return chatUserModel;
    }

    /**
     * Builds the conversation list, one entry per partner, ordered by the time of that partner's
     * latest message, newest first. SQLite fills the bare data and type columns from the row
     * holding MAX(received_at), so each entry carries the content and type of that latest message.
     * Returns null only if rawQuery gives no cursor; no rows give an empty list.
     */
    public List<ChatUserModel> getChatUsersList() {
        List<ChatUserModel> chatUserModelsList = null;
        String query = "SELECT " + TABLE_CHAT_USERS + "." + COLUMN_OTHER_USER_ID + "," + TABLE_CHAT_USERS + "." + COLUMN_USERNAME + "," +
                "MAX(" + COLUMN_RECEIVED_AT + ") AS " + COLUMN_RECEIVED_AT +","+
                COLUMN_DATA + "," + COLUMN_TYPE + "," + COLUMN_COUNT + "," + COLUMN_CRUSH_ID +
                " FROM " + TABLE_CHAT_USERS +
                " LEFT JOIN " + TABLE_CHAT_MESSAGES + " WHERE " + TABLE_CHAT_USERS + "." + COLUMN_OTHER_USER_ID + "=" + TABLE_CHAT_MESSAGES + "." + COLUMN_OTHER_USER_ID +
                " GROUP BY " + TABLE_CHAT_USERS + "." + COLUMN_OTHER_USER_ID + " ORDER BY " + COLUMN_RECEIVED_AT + " DESC";
        Logger.debug("query>>" + query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            chatUserModelsList = new ArrayList<>();
            while (cursor.moveToNext()) {
                ChatUserModel chatUserModel = new ChatUserModel();
                chatUserModel.setOtherUserId(cursor.getString(cursor.getColumnIndex(COLUMN_OTHER_USER_ID)));
                chatUserModel.setUserName(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                chatUserModel.setCount(cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT)));
                // The MAX(received_at) alias keeps the column name received_at, so the same
                // constant reads the grouped value.
                chatUserModel.setLastDataTime(cursor.getLong(cursor.getColumnIndex(COLUMN_RECEIVED_AT)));
                chatUserModel.setLastData(cursor.getString(cursor.getColumnIndex(COLUMN_DATA)));
                chatUserModel.setLastDataType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                chatUserModel.setCrushId(cursor.getString(cursor.getColumnIndex(COLUMN_CRUSH_ID)));
                chatUserModelsList.add(chatUserModel);
            }
            cursor.close();
        }
        return chatUserModelsList;
    }

    /**
     * Sums the unread count over all partner rows in Java, giving 0 when the table is empty;
     * counts 2, 0 and 5 give 7.
     */
    public int getChatBadgeCount() {
        int count = 0;
        String query = "SELECT " + COLUMN_COUNT + " FROM " + TABLE_CHAT_USERS;
        Logger.debug("query>>" + query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int countVal = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
                count += countVal;
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Returns true when either count is zero for this partner: rows with in_out_type 1, or rows
     * with in_out_type 2. For example, 3 and 0 give true, while 3 and 4 give false. The outer FROM
     * only supplies rows to read the two subquery counts from. Every row carries the same values,
     * so only the first is read. If the messages table is empty no row comes back and the result
     * stays false.
     */
    public boolean isUnknownToUser(String otherUserId) {
        boolean isUnknown = false;
        String query = "SELECT " + COLUMN_OTHER_USER_ID + ",(SELECT COUNT(*) FROM " + TABLE_CHAT_MESSAGES + " WHERE " + COLUMN_OTHER_USER_ID + "=? AND " + COLUMN_IN_OUT_TYPE + "=?) AS count," +
                " (SELECT COUNT(*) AS out_count FROM " + TABLE_CHAT_MESSAGES + " WHERE " + COLUMN_OTHER_USER_ID + "=? AND " + COLUMN_IN_OUT_TYPE + "=?) AS out_count" +
                " FROM " + TABLE_CHAT_MESSAGES;
        // The bind arguments follow the order of the four placeholders: partner and 1 for the
        // first subquery, then partner and 2 for the second.
        String inType = String.valueOf(1);
        String outType = String.valueOf(2);
        String[] args = {otherUserId, inType, otherUserId, outType};
        Cursor cursor = db.rawQuery(query, args);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int inCount = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
                int outCount = cursor.getInt(cursor.getColumnIndex(COLUMN_OUT_COUNT));
                if (inCount == 0 || outCount == 0) {
                    isUnknown = true;
                }
            }
            cursor.close();
        }
        return isUnknown;
    }

    /**
     * Returns false both when the stored flag is 0 and when the partner has no row.
     */
    public boolean isOtherUserOnline(String otherUserId) {
        boolean isUserOnline = false;
        String query = "SELECT " + COLUMN_ONLINE_STATUS + " FROM " + TABLE_CHAT_USERS + " WHERE " + COLUMN_OTHER_USER_ID + "=?";
        String[] args = {otherUserId};
        Cursor cursor = db.rawQuery(query, args);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int onlineVal = cursor.getInt(cursor.getColumnIndex(COLUMN_ONLINE_STATUS));
                if (onlineVal == 0) {
                    isUserOnline = false;
                } else {
                    isUserOnline = true;
                }
            }
            cursor.close();
        }
        return isUserOnline;
    }

    /**
     * Pages backwards through one partner's messages of type t, i or o, at most 10 per call. The
     * messages are strictly older than lastMessageTimestamp and ordered newest first. Passing the
     * received_at of the last item of the previous page fetches the next page; for example,
     * timestamp 1000 returns the 10 latest rows with received_at below 1000. The timestamp is
     * placed in the SQL text as a number rather than bound. Returns null, not an empty list, when
     * nothing matches.
     */
    public List<ChatModel> getChatMessageList(String otherUserId, long lastMessageTimestamp) {
        List<ChatModel> chatModelsList = null;
        String query = "SELECT * FROM " + TABLE_CHAT_MESSAGES + " WHERE " + COLUMN_OTHER_USER_ID + "=? AND " + COLUMN_RECEIVED_AT + "<" + lastMessageTimestamp
                + " AND " + COLUMN_TYPE + " IN('t','i','o')"
                + " ORDER BY " + COLUMN_RECEIVED_AT + " DESC LIMIT 10 OFFSET 0";
        String[] args = {otherUserId};
        Cursor cursor = db.rawQuery(query, args);
        // The getCount check is what makes an empty result null instead of an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            chatModelsList = new ArrayList<>();
            while (cursor.moveToNext()) {
                ChatModel chatModel = new ChatModel();
                chatModel.setMessageId(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE_ID)));
                chatModel.setSender(cursor.getString(cursor.getColumnIndex(COLUMN_OTHER_USER_ID)));
                chatModel.setMessage(cursor.getString(cursor.getColumnIndex(COLUMN_DATA)));
                chatModel.setInoutType(cursor.getInt(cursor.getColumnIndex(COLUMN_IN_OUT_TYPE)));
                chatModel.setAt(cursor.getLong(cursor.getColumnIndex(COLUMN_RECEIVED_AT)));
                chatModel.setCreatedAt(cursor.getLong(cursor.getColumnIndex(COLUMN_CREATED_AT)));
                chatModel.setTimer(cursor.getInt(cursor.getColumnIndex(COLUMN_TIMER_VAL)));
                chatModel.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                chatModelsList.add(chatModel);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return chatModelsList;
    }

    /**
     * Collects this partner's messages of the given type whose in_out_type is 2, taking each
     * message id and the data column as the file id. Returns null when none match.
     */
    public SnapChatMessages getOpenedChatMessageList(String otherUserId, String type) {
        SnapChatMessages snapChatMessages = null;
        String query = "SELECT * FROM " + TABLE_CHAT_MESSAGES + " WHERE " + COLUMN_OTHER_USER_ID + "=? AND "
                + COLUMN_TYPE + "=? AND " + COLUMN_IN_OUT_TYPE + "=?";
        String outType = String.valueOf(2);
        String[] args = {otherUserId, type, outType};
        Cursor cursor = db.rawQuery(query, args);
        if (cursor != null && cursor.getCount() > 0) {
            snapChatMessages = new SnapChatMessages();
            List<SnapChatModel> snapChatModelsList = new ArrayList<>();
            while (cursor.moveToNext()) {
                SnapChatModel snapChatModel = new SnapChatModel();
                snapChatModel.setMessageId(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE_ID)));
                snapChatModel.setFileId(cursor.getString(cursor.getColumnIndex(COLUMN_DATA)));
                snapChatModelsList.add(snapChatModel);
            }
            snapChatMessages.setSnapchatMessages(snapChatModelsList);
        }
        if (cursor != null) {
            cursor.close();
        }
        return snapChatMessages;
    }

    /**
     * Counts only types t and i, so rows of type o do not contribute.
     */
    public int getOtherUserMessageCount(String otherUserId) {
        int count = 0;
        String query = "SELECT count(*) AS " + COLUMN_COUNT + " FROM " + TABLE_CHAT_MESSAGES + " WHERE " + COLUMN_OTHER_USER_ID + "=? AND "
                + COLUMN_TYPE + " IN('t','i')";
        String[] args = {otherUserId};
        Cursor cursor = db.rawQuery(query, args);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Changes only the online flag of an existing partner row; if no row has this id, nothing is
     * written.
     */
    public void updateChatUser(String otherUserId, boolean onlineStatus) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ONLINE_STATUS, onlineStatus);
        String whereClause = COLUMN_OTHER_USER_ID + "=?";
        String[] whereArgs = {otherUserId};
        db.update(TABLE_CHAT_USERS, values, whereClause, whereArgs);
    }

    /**
     * INSERT OR REPLACE overwrites a conflicting row completely, so every column, including count
     * and last_viewed_at, comes from the model. Callers that only want to change one field should
     * use updateChatUser instead.
     */
    public void insertOrUpdate(ChatUserModel chatUserModel) {
        String query = "INSERT OR REPLACE INTO " + TABLE_CHAT_USERS + " (" +
                COLUMN_OTHER_USER_ID + "," +
                COLUMN_USERNAME + "," +
                COLUMN_LAST_VIEWED + "," +
                COLUMN_COUNT + "," +
                COLUMN_ONLINE_STATUS + "," +
                COLUMN_CRUSH_ID + ") VALUES (?,?,?,?,?,?)";
        // execSQL binds its arguments as strings, so the numbers and the boolean are converted
        // first, with online stored as 1 or 0 to match how the readers test it.
        String strLastViewed = String.valueOf(chatUserModel.getLastViewedAt());
        String strCount = String.valueOf(chatUserModel.getCount());
        String strOnline = String.valueOf((chatUserModel.isOnlineStatus() ? 1 : 0));
        String[] args = {chatUserModel.getOtherUserId(), chatUserModel.getUserName(), strLastViewed, strCount, strOnline,chatUserModel.getCrushId()};
        db.execSQL(query, args);
    }

    /**
     * Writes every column from the model; the return value of insert is ignored, so a failed
     * insert is silent.
     */
    public void insertMessage(ChatModel chatModel) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MESSAGE_ID, chatModel.getMessageId());
        values.put(COLUMN_OTHER_USER_ID, chatModel.getSender());
        values.put(COLUMN_TYPE, chatModel.getType());
        values.put(COLUMN_DATA, chatModel.getMessage());
        values.put(COLUMN_RECEIVED_AT, chatModel.getAt());
        values.put(COLUMN_CREATED_AT, chatModel.getCreatedAt());
        values.put(COLUMN_TIMER_VAL, chatModel.getTimer());
        values.put(COLUMN_IN_OUT_TYPE, chatModel.getInoutType());
        db.insert(TABLE_CHAT_MESSAGES, null, values);
    }

    /**
     * Updates the message with this message_id. Type, data and both timestamps are always
     * overwritten.
     */
    public void updateMessage(ChatModel chatModel) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, chatModel.getType());
        values.put(COLUMN_DATA, chatModel.getMessage());
        values.put(COLUMN_RECEIVED_AT, chatModel.getAt());
        values.put(COLUMN_CREATED_AT, chatModel.getCreatedAt());
        // A timer of -1 and a null in_out_type leave those stored columns untouched, letting a
        // partial model update a message without resetting them.
        if (chatModel.getTimer() != -1) {
            values.put(COLUMN_TIMER_VAL, chatModel.getTimer());
        }
        if (chatModel.getInoutType() != null) {
            values.put(COLUMN_IN_OUT_TYPE, chatModel.getInoutType());
        }
        String whereClause = COLUMN_MESSAGE_ID + "=?";
        String[] whereArgs = {chatModel.getMessageId()};
        db.update(TABLE_CHAT_MESSAGES, values, whereClause, whereArgs);
    }

    /**
     * Only tests whether the first row exists; the selected columns are never read.
     */
    public boolean isMessageExist(String messageId) {
        boolean isExist = false;
        String query = "SELECT * FROM " + TABLE_CHAT_MESSAGES + " WHERE " + COLUMN_MESSAGE_ID + "=?";
        String[] args = {messageId};
        Cursor cursor = db.rawQuery(query, args);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    /**
     * Clears both tables with no filter, removing every partner and every message.
     */
    public void deleteChat() {
        db.delete(TABLE_CHAT_USERS, null, null);
        db.delete(TABLE_CHAT_MESSAGES, null, null);
    }

    /**
     * The same where clause works on both tables because each has other_user_id, so the partner
     * row and all its messages go together.
     */
    public void deleteUserChat(String otherUserId) {
        String whereClause = COLUMN_OTHER_USER_ID + "=?";
        String[] whereArgs = {otherUserId};
        db.delete(TABLE_CHAT_USERS, whereClause, whereArgs);
        db.delete(TABLE_CHAT_MESSAGES, whereClause, whereArgs);
    }

    public void deleteChatMessage(String messageId) {
        String whereClause = COLUMN_MESSAGE_ID + "=?";
        String[] whereArgs = {messageId};
        db.delete(TABLE_CHAT_MESSAGES, whereClause, whereArgs);
    }

    /**
     * Removes only this partner's rows of type o, leaving types t and i in place.
     */
    public void deleteOpenedMessage(String otherUserId) {
        String whereClause = COLUMN_OTHER_USER_ID + "=? AND " + COLUMN_TYPE + "=?";
        String[] whereArgs = {otherUserId, "o"};
        db.delete(TABLE_CHAT_MESSAGES, whereClause, whereArgs);
    }
}
