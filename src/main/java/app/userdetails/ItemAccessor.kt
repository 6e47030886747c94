package app.userdetails

import com.cynelin.peristance.room.entity.User

class ItemAccessor(
	val items: List<User>,
) : (Int) -> User? {
	// Items have no content type; only the index is looked up.
	override fun invoke(index: Int): User? {
		// Throws IndexOutOfBoundsException for an index out of range, and otherwise always returns
		// null.
		items[index]
		return null
	}
}
