/*
 * Holds an asset identifier and a display name, both fixed by the public constructor and exposed
 * read-only through getters.
 */
package bradano.sommeildujeune.alarms;

public class AlarmItem
{
    private String _asset_id;
    private String _name;

    private AlarmItem()
    {

    }

    public AlarmItem(String asset, String name) {
        _asset_id = asset;
        _name = name;
    }

    public String getAsset() {
        return _asset_id;
    }
    public String getName() {
        return _name;
    }
}
