/*
 * Keeps a local SQLite table of places (universities, cities and venues) in step with model
 * objects and reads it back. Writes take two paths: insertPlaces merges whole lists by _id, while
 * insertUpdateDeletePlaces applies separate insert, update and delete lists for each category and
 * maintains the is_deleted flag. Category is stored as the integer placeType: 2 for universities,
 * 1 for cities and 3 for venues. The readers use the same numbers to sort rows back into lists.
 * All methods share the db handle, and the constructor calls openDatabase before any method runs a
 * query on it.
 */
package com.app.ucrush.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.app.ucrush.model.NewPlaceModel;
import com.app.ucrush.model.PlaceObjectModel;
import com.app.ucrush.model.PlacesModel;
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.utils.Logger;

import java.util.ArrayList;

/**
 * Every read and write targets the one places table. Rows are identified by the string _id taken
 * from the models, and each write method first looks that id up to choose between update and
 * insert.
 */
public class UcrushDao extends  AbstractDao {
	private Context context;
    DbHelper mDBHelper;
    /**
     * Creating the DAO is the required first step, because it sets the shared helper and opens the
     * database that every method below uses through db.
     */
    public UcrushDao()
    {
    	mDbHelper=DbHelper.sharedDbHelper();
		openDatabase();
    }
	
	/**
	 * Column names used when building ContentValues and reading cursors. NAME, _ID and PLACETYPE
	 * hold the same strings as the COLOUMN_ fields below, so renaming a column means changing both
	 * sets.
	 */
	private String CREATEDAT="createdAt";
	private String CREATEDBY="createdBy";
	private String UPDATEDAT="updatedAt";
	private String UPDATEDBY="updatedBy";
	private String RECORDSTATUS="recordStatus";
	private String _ID="_id";
	private String NAME="name";
	private String PLACETYPE="placeType";
	/**
	 * Holds the same table name as places. This public copy is visible to other classes, while the
	 * queries in this class use places.
	 */
	public static final String TABLE_PLACE = "places";
	private String COLOUMN_PLACE_NAME = "name";
	private String COLOUMN_PLACE_ID = "_id";
	private String COLOUMN_PLACE_TYPE = "placeType";
	/**
	 * Written as 1 for entries from insert or update lists and as 0 for entries from delete lists;
	 * getPlaces reads only rows holding 1.
	 */
	private String COLOUMN_IS_DELETED = "is_deleted";
	/**
	 * Table name used by every query and by INSERT_PLACE.
	 */
	private static final String places = "places";
	/**
	 * A new place by named columns, so is_deleted takes its default. OR IGNORE drops the row
	 * instead of failing when it breaks a uniqueness constraint.
	 */
	private static final String INSERT_PLACE = "INSERT OR IGNORE INTO " + places
			+ " (createdAt, createdBy, updatedAt, updatedBy, recordStatus, _id, name, placeType)"
			+ " VALUES (?,?,?,?,?,?,?,?)";
	/*
	 * Remove all locations from database
	 */
	public void removeAllEntries() {
		// A null where clause deletes every row, whatever its type or is_deleted flag.
		db.delete(places, null,null);
	}

	/*
	 * Insert into database
	 */
	public void insertPlaces(PlacesModel placesModel) {

		// Shared across all three loops, but each insert branch sets it just before use, so a
		// value left by an earlier loop never reaches a later insert.
		int PLACE_TYPE = 0;
		
		// The getter must return a non-null list, since a for-each over null throws; an empty list
		// simply skips the loop.
		for(UniversityModel universityModel : placesModel.getUniversityList()) {

			// If place is already present, update it. Else insert into database
			Cursor cursor = db.rawQuery("SELECT * FROM " + places
							+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
					new String[] { universityModel.get_id() });
			// The lookup is by _id only, across all types. An id already stored as a city or venue
			// therefore counts as present and is updated rather than inserted again.
			if (cursor != null
					&& cursor.getCount() > 0) {

				// Place is already present, update it
				ContentValues values = new ContentValues();
				// Only the name changes on update; placeType, timestamps, recordStatus and
				// is_deleted keep their stored values.
				values.put(COLOUMN_PLACE_NAME, universityModel.getName());
				String whereClause = COLOUMN_PLACE_ID + "=?";
				String[] whereArgs = new String[] { universityModel.get_id() };
				db.update(places, values, whereClause,
						whereArgs);
			}
			else {
				PLACE_TYPE =2 ;
				// Arguments follow the column order written in INSERT_PLACE, with PLACE_TYPE last
				// to match placeType.
				db.execSQL(INSERT_PLACE, new Object[] {
						universityModel.getCreatedAt(), universityModel.getCreatedBy(),
						universityModel.getUpdatedAt(), universityModel.getUpdatedBy(),
						universityModel.getRecordStatus(), universityModel.get_id(),
						universityModel.getName(), PLACE_TYPE });
			}
			// Closed after either branch, so each item releases its cursor before the next lookup
			// opens another.
			if (cursor != null) {
				cursor.close();
			}

			}
		// Cities follow the same merge, with placeType 1 for new rows.
		for(UniversityModel universityModel : placesModel.getCityList()) {

			// If place is already present, update it. Else insert into database
			Cursor cursor = db.rawQuery("SELECT * FROM " + places
							+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
					new String[] { universityModel.get_id() });
			if (cursor != null
					&& cursor.getCount() > 0) {

				// place is already present, update it
				ContentValues values = new ContentValues();
				values.put(COLOUMN_PLACE_NAME, universityModel.getName());
				String whereClause = COLOUMN_PLACE_ID + "=?";
				String[] whereArgs = new String[] { universityModel.get_id() };
				db.update(places, values, whereClause,
						whereArgs);
			}
			else {
				PLACE_TYPE =1 ;
				db.execSQL(INSERT_PLACE, new Object[] {
						universityModel.getCreatedAt(), universityModel.getCreatedBy(),
						universityModel.getUpdatedAt(), universityModel.getUpdatedBy(),
						universityModel.getRecordStatus(), universityModel.get_id(),
						universityModel.getName(), PLACE_TYPE });
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		// Venues follow the same merge, with placeType 3 for new rows.
		for(UniversityModel universityModel : placesModel.getVenuesList()) {

			// If place is already present, update it. Else insert into database
			Cursor cursor = db.rawQuery("SELECT * FROM " + places
							+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
					new String[] { universityModel.get_id() });
			if (cursor != null
					&& cursor.getCount() > 0) {

				// place is already present, update it

				ContentValues values = new ContentValues();
				values.put(COLOUMN_PLACE_NAME, universityModel.getName());
				String whereClause = COLOUMN_PLACE_ID + "=?";
				String[] whereArgs = new String[] { universityModel.get_id() };
				db.update(places, values, whereClause,
						whereArgs);
			}
			else {
				PLACE_TYPE =3 ;
				db.execSQL(INSERT_PLACE, new Object[] {
						universityModel.getCreatedAt(), universityModel.getCreatedBy(),
						universityModel.getUpdatedAt(), universityModel.getUpdatedBy(),
						universityModel.getRecordStatus(), universityModel.get_id(),
						universityModel.getName(), PLACE_TYPE });
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	/*
	 * Get places whose is_deleted flag is 1, grouped by place type
	 */
	public PlacesModel getPlaces() {

		PlacesModel placesModel=new PlacesModel();

		UniversityModel universityModel=null;
		String query = "SELECT * from " + places+" WHERE "+COLOUMN_IS_DELETED+"=? ";
		ArrayList<UniversityModel> universityList=new ArrayList<UniversityModel>();
		ArrayList<UniversityModel> cityList=new ArrayList<UniversityModel>();
		ArrayList<UniversityModel> venueList=new ArrayList<UniversityModel>();

		// Rows added by insertPlaces get is_deleted from the column default, so they appear here
		// only if that default is 1.
		String[] selectionArgs = {
				"1"
		};
		Cursor cursor = db.rawQuery(query,selectionArgs);
		Logger.debug("Counts"+cursor.getColumnCount()+"  "+cursor.getCount());
		if (cursor != null )
		{
			// moveToFirst returns false on an empty result, so the do-while body never reads a row
			// that does not exist.
			if  (cursor.moveToFirst())
			{
				do
				{
					// A fresh model is made for each row, because each one is kept in a list and
					// must not be overwritten by the next row.
					universityModel=new UniversityModel();

					universityModel.setCreatedAt(cursor.getLong(cursor.getColumnIndex(CREATEDAT)));

					universityModel.setCreatedBy(cursor.getString(cursor.getColumnIndex(CREATEDBY)));
					universityModel.setUpdatedAt(cursor.getLong(cursor.getColumnIndex(UPDATEDAT)));
					universityModel.setUpdatedBy(cursor.getString(cursor.getColumnIndex(UPDATEDBY)));
					universityModel.setRecordStatus(cursor.getString(cursor.getColumnIndex(RECORDSTATUS)));
					universityModel.set_id(cursor.getString(cursor.getColumnIndex(_ID)));

					universityModel.setName(cursor.getString(cursor.getColumnIndex(NAME)));
					// Example: a row with placeType 1 goes to cityList. A row with any value other
					// than 1, 2 or 3 is read but added to no list.
					int placetype=cursor.getInt(cursor
							.getColumnIndex(PLACETYPE));
					if(placetype==2)
					{
						universityList.add(universityModel);
					}else if(placetype==1){
						cityList.add(universityModel);
					}
					else if(placetype==3){
						venueList.add(universityModel);
					}

				}while(cursor.moveToNext());
			}
			cursor.close();
		}

		// The lists are set even when empty, so callers get three empty lists rather than nulls
		// when no row matches.
		placesModel.setCityList(cityList);
		placesModel.setUniversityList(universityList);
		placesModel.setVenuesList(venueList);

		return placesModel;
	}
	/*
	 * Count the stored universities
	 */
	public int getcount() {

		UniversityModel universityModel=null;
		// Reads every row, including rows with is_deleted 0, so the count covers all stored
		// universities and not only those getPlaces returns.
		String query = "SELECT * from " + places;
		ArrayList<UniversityModel> universityList=new ArrayList<UniversityModel>();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor != null )
		{
			if  (cursor.moveToFirst())
			{
				do
				{
					universityModel=new UniversityModel();
					universityModel.set_id(cursor.getString(cursor.getColumnIndex(_ID)));
					universityModel.setName(cursor.getString(cursor.getColumnIndex(NAME)));
					int placetype=cursor.getInt(cursor
							.getColumnIndex(PLACETYPE));
					// Only placeType 2 is collected. For example, rows typed 2, 2, 1 and 3 give a
					// count of 2. The id and name are read, but only the list size is used.
					if(placetype==2)
					{
						universityList.add(universityModel);
					}

				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return universityList.size();
	}

	/**
	 * Get Place Name
	 *
	 * @param strPlaceID
	 * @return place name
	 */
	public String getPlaceName(String strPlaceID) {

		// Stays null when no row has the id, and the caller then receives null.
		String strPlacename = null;
		String[] selectionArgs = { strPlaceID };

		String query = "SELECT " + COLOUMN_PLACE_NAME + " FROM "
				+ places + " where " + COLOUMN_PLACE_ID + "=?";

		Cursor cursor = db.rawQuery(query, selectionArgs);

		if (cursor != null) {

			// If several rows share the id, only the first row's name is returned.
			if (cursor.moveToFirst()) {
				strPlacename = cursor.getString(cursor
						.getColumnIndex(COLOUMN_PLACE_NAME));
			}

			cursor.close();
		}
		return strPlacename;
	}
	/**
	 * Applies one change set per category, each holding insert, update and delete lists. Within a
	 * category the lists run in that order, so an id found in both the insert and delete lists
	 * ends with is_deleted 0. Unlike insertPlaces, this method writes is_deleted on every path and
	 * adds rows with db.insert and ContentValues.
	 */
	public void insertUpdateDeletePlaces(NewPlaceModel newplacesModel) {
		PlaceObjectModel universityPlaceObjectModel=newplacesModel.getUniversityList();
		PlaceObjectModel CityPlaceObjectModel=newplacesModel.getCityList();
		PlaceObjectModel VenuesPlaceObjectModel=newplacesModel.getVenuesList();

		// university insert, update, delete
		int PLACE_TYPE = 0;
		// A null category skips all three of its lists. The lists inside a non-null category must
		// themselves be non-null for the loops to run.
		if(universityPlaceObjectModel!=null) {
			// An insert entry whose id already exists is revived: its name is refreshed and
			// is_deleted is set back to 1, while its stored placeType stays unchanged.
			for (UniversityModel universityModel : universityPlaceObjectModel.getInsertList()) {

				// If place is already present, update it. Else insert into database
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					values.put(COLOUMN_PLACE_NAME, universityModel.getName());
					values.put(COLOUMN_IS_DELETED, 1);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				} else {
					// A new row gets the full column set so that getPlaces can rebuild every field
					// later; placeType 2 marks a university.
					PLACE_TYPE = 2;
					ContentValues values = new ContentValues();
					values.put(CREATEDAT, universityModel.getCreatedAt());
					values.put(CREATEDBY, universityModel.getCreatedBy());
					values.put(UPDATEDAT, universityModel
									.getUpdatedAt());
					values.put(UPDATEDBY, universityModel.getUpdatedBy());
					values.put(RECORDSTATUS, universityModel.getRecordStatus());
					values.put(_ID, universityModel.get_id());
					values.put(NAME, universityModel
							.getName());
					values.put(PLACETYPE, PLACE_TYPE);
					values.put(COLOUMN_IS_DELETED, 1);

					db.insert(places, null, values);

				}
				// The cursor serves only the existence check and is closed once this item has been
				// written.
				cursor.close();

			}
			// Updates touch only rows that already exist. An id that is not yet stored is skipped,
			// not inserted.
			for (UniversityModel universityModel : universityPlaceObjectModel.getUpdateList()) {

				// If place is already present, update it
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				// Setting is_deleted to 1 here also restores a row that an earlier delete list had
				// marked 0.
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					values.put(COLOUMN_PLACE_NAME, universityModel.getName());
					values.put(COLOUMN_IS_DELETED, 1);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				}
				cursor.close();
			}
			// Delete never removes a row; it writes is_deleted 0, so the record can still be read
			// by getPlaceName, getSelectedPlaceName and getcount.
			for (UniversityModel universityModel : universityPlaceObjectModel.getDeleteList()) {

				// If place is already present, mark it deleted. Else insert it as deleted
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					// Only the flag changes; the name and all other stored fields are left as they
					// are.
					values.put(COLOUMN_IS_DELETED, 0);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				} else {
					// A delete for an unknown id still stores the full row, already marked 0. A
					// later insert or update for that id then finds it present and sets the flag
					// back to 1.
					PLACE_TYPE = 2;
					ContentValues values = new ContentValues();
					values.put(CREATEDAT, universityModel.getCreatedAt());
					values.put(CREATEDBY, universityModel.getCreatedBy());
					values.put(UPDATEDAT, universityModel
									.getUpdatedAt());
					values.put(UPDATEDBY, universityModel.getUpdatedBy());
					values.put(RECORDSTATUS, universityModel.getRecordStatus());
					values.put(_ID, universityModel.get_id());
					values.put(NAME, universityModel
							.getName());
					values.put(PLACETYPE, PLACE_TYPE);
					values.put(COLOUMN_IS_DELETED, 0);

					db.insert(places, null, values);
				}
				cursor.close();
			}
		}
		// city insert, update, delete
		if(CityPlaceObjectModel!=null) {
			// Cities repeat the university steps; only the placeType given to new rows differs.
			for (UniversityModel universityModel : CityPlaceObjectModel.getInsertList()) {

				// If place is already present, update it. Else insert into database
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					values.put(COLOUMN_PLACE_NAME, universityModel.getName());
					values.put(COLOUMN_IS_DELETED, 1);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				} else {
					PLACE_TYPE = 1;
					ContentValues values = new ContentValues();
					values.put(CREATEDAT, universityModel.getCreatedAt());
					values.put(CREATEDBY, universityModel.getCreatedBy());
					values.put(UPDATEDAT, universityModel
							.getUpdatedAt());
					values.put(UPDATEDBY, universityModel.getUpdatedBy());
					values.put(RECORDSTATUS, universityModel.getRecordStatus());
					values.put(_ID, universityModel.get_id());
					values.put(NAME, universityModel
							.getName());
					values.put(PLACETYPE, PLACE_TYPE);
					values.put(COLOUMN_IS_DELETED, 1);

					db.insert(places, null, values);

				}
				cursor.close();

			}
			// As with universities, a city update for an id not yet stored is dropped.
			for (UniversityModel universityModel : CityPlaceObjectModel.getUpdateList()) {

				// If place is already present, update it
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					values.put(COLOUMN_PLACE_NAME, universityModel.getName());
					values.put(COLOUMN_IS_DELETED, 1);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				}
				cursor.close();
			}
			for (UniversityModel universityModel : CityPlaceObjectModel.getDeleteList()) {

				// If place is already present, mark it deleted. Else insert it as deleted
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					values.put(COLOUMN_IS_DELETED, 0);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				} else {
					// A deleted city that is not yet stored is inserted with placeType 1 and flag
					// 0.
					PLACE_TYPE = 1;
					ContentValues values = new ContentValues();
					values.put(CREATEDAT, universityModel.getCreatedAt());
					values.put(CREATEDBY, universityModel.getCreatedBy());
					values.put(UPDATEDAT, universityModel
							.getUpdatedAt());
					values.put(UPDATEDBY, universityModel.getUpdatedBy());
					values.put(RECORDSTATUS, universityModel.getRecordStatus());
					values.put(_ID, universityModel.get_id());
					values.put(NAME, universityModel
							.getName());
					values.put(PLACETYPE, PLACE_TYPE);
					values.put(COLOUMN_IS_DELETED, 0);

					db.insert(places, null, values);
				}
				cursor.close();
			}
		}
		// venue insert, update, delete
		if(VenuesPlaceObjectModel!=null) {
			// Venues repeat the same steps, giving placeType 3 to new rows.
			for (UniversityModel universityModel : VenuesPlaceObjectModel.getInsertList()) {

				// If place is already present, update it. Else insert into database
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					values.put(COLOUMN_PLACE_NAME, universityModel.getName());
					values.put(COLOUMN_IS_DELETED, 1);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				} else {
					PLACE_TYPE = 3;
					ContentValues values = new ContentValues();
					values.put(CREATEDAT, universityModel.getCreatedAt());
					values.put(CREATEDBY, universityModel.getCreatedBy());
					values.put(UPDATEDAT, universityModel
							.getUpdatedAt());
					values.put(UPDATEDBY, universityModel.getUpdatedBy());
					values.put(RECORDSTATUS, universityModel.getRecordStatus());
					values.put(_ID, universityModel.get_id());
					values.put(NAME, universityModel
							.getName());
					values.put(PLACETYPE, PLACE_TYPE);
					values.put(COLOUMN_IS_DELETED, 1);

					db.insert(places, null, values);

				}
				cursor.close();

			}
			// As with the other categories, a venue update for an id not yet stored is dropped.
			for (UniversityModel universityModel : VenuesPlaceObjectModel.getUpdateList()) {

				// If place is already present, update it
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					values.put(COLOUMN_PLACE_NAME, universityModel.getName());
					values.put(COLOUMN_IS_DELETED, 1);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				}
				cursor.close();
			}
			for (UniversityModel universityModel : VenuesPlaceObjectModel.getDeleteList()) {

				// If place is already present, mark it deleted. Else insert it as deleted
				Cursor cursor = db.rawQuery("SELECT * FROM " + places
								+ " WHERE " + COLOUMN_PLACE_ID + "=? ",
						new String[]{universityModel.get_id()});
				if (cursor != null
						&& cursor.getCount() > 0) {

					// Place is already present, update it
					ContentValues values = new ContentValues();
					values.put(COLOUMN_IS_DELETED, 0);
					String whereClause = COLOUMN_PLACE_ID + "=?";
					String[] whereArgs = new String[]{universityModel.get_id()};
					db.update(places, values, whereClause,
							whereArgs);
				} else {
					// A deleted venue that is not yet stored is inserted with placeType 3 and flag
					// 0.
					PLACE_TYPE = 3;
					ContentValues values = new ContentValues();
					values.put(CREATEDAT, universityModel.getCreatedAt());
					values.put(CREATEDBY, universityModel.getCreatedBy());
					values.put(UPDATEDAT, universityModel
							.getUpdatedAt());
					values.put(UPDATEDBY, universityModel.getUpdatedBy());
					values.put(RECORDSTATUS, universityModel.getRecordStatus());
					values.put(_ID, universityModel.get_id());
					values.put(NAME, universityModel
							.getName());
					values.put(PLACETYPE, PLACE_TYPE);
					values.put(COLOUMN_IS_DELETED, 0);

					db.insert(places, null, values);
				}
				cursor.close();
			}
		}


	}

/**
 * Get Place Name
 *
 * @param otherUserId
 * @return place name
 */

    public String getSelectedPlaceName(String otherUserId)
    {
        // Starts as an empty string, so an unknown id returns an empty string here, whereas
        // getPlaceName returns null for the same case.
        String objStrPlaceName="";
        String strQuery = "SELECT "+COLOUMN_PLACE_NAME+" FROM "+places + " WHERE "
                + COLOUMN_PLACE_ID + "=?";
        // The argument is matched against the place _id column, as in getPlaceName.
        String[] strArray = new String[] { otherUserId };
        Cursor objCursor =db.rawQuery(strQuery, strArray);
        // The name is read only when the cursor is non-null and has a first row; otherwise the
        // empty default is kept.
        if (objCursor != null && objCursor.moveToFirst())
            objStrPlaceName=objCursor.getString(objCursor.getColumnIndex(COLOUMN_PLACE_NAME));
        objCursor.close();
        return objStrPlaceName;
    }
}
