/*
 * No-op callback for places that need an action but must ignore it.
 */
package app.imagecrop

internal object EmptyLambda : Function0<Unit> {
  override fun invoke() {
  }
}
