/*
 * Pairs one old and one new preference file name for PackageReplacedReceiver's migration, and
 * keeps a reference to that receiver.
 */
package app.calls;

final class PrefsMapping {
    final PackageReplacedReceiver owner;
    public String newName;
    public String oldName;
    public PrefsMapping(PackageReplacedReceiver owner, String oldName, String newName) {
        this.owner = owner;
        this.newName = newName;
        this.oldName = oldName;
    }
}
