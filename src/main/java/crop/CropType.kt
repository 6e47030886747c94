/*
 * Names the two crop modes; CropDefaults picks Dynamic as the default.
 */
package crop

enum class CropType {
    Static,
    Dynamic,
}
