/*
 * Contract for saving settings by name, reading or observing one value, and clearing them.
 */
package app.database;

import androidx.lifecycle.LiveData;

import app.model.Setting;

public interface SettingsDao {

    void insert(Setting setting);

    String getValue(String name);

    LiveData<String> observeByName(String name);

    void deleteAll();
}
