/*
 * Changes for the store's persistence: add writes an event, and remove deletes its key.
 */
package event.sender

sealed class StoreAction {
    class RemoveAction(val eventId: String) : StoreAction()
    class AddAction(val event: StoredEvent) : StoreAction()
}
