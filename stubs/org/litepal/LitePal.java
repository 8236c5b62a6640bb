// Stand-in for LitePal 1.x (org.litepal), which no registry serves: keeps the context, reads
// assets/litepal.xml (<dbname>, <version>, <list><mapping class/>) and opens the database on
// Android's SQLite the first time it is used, creating a table for each mapped class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.util.DBUtility;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Once initialize has stored the context, the first getDatabase call reads the database name,
 * version and mapped classes from assets/litepal.xml and opens that database through one shared
 * SQLiteOpenHelper. On both creation and upgrade, that helper creates each mapped table or adds
 * the columns it lacks.
 */
public class LitePal {

    private static Context sContext;

    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            String name = null;
            int version = 1;
            final List<Class<?>> classes = new ArrayList<>();
            try (InputStream in = sContext.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String value = parser.getAttributeValue(null, "value");
                    switch (parser.getName()) {
                        case "dbname":
                            name = value.trim();
                            break;
                        case "version":
                            version = Integer.parseInt(value.trim());
                            break;
                        case "mapping":
                            classes.add(Class.forName(parser.getAttributeValue(null, "class").trim()));
                            break;
                        default:
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("can not read assets/litepal.xml", e);
            }
            if (name == null || name.isEmpty()) {
                throw new IllegalStateException("assets/litepal.xml names no dbname");
            }
            sHelper = new SQLiteOpenHelper(sContext, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    onUpgrade(db, 0, 0);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (Class<?> c : classes) {
                        DBUtility.createOrUpgradeTable(db, c);
                    }
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
