/*
 * Mutable id and name pair whose equality and hash depend only on id, so instances with the same
 * id match in sets and maps whatever their names.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.model;

public class appendModel {

	private Long id;
	private String name;
	private String title;

	@Override
	public boolean equals(Object obj) {
		return obj instanceof appendModel && ((appendModel) obj).id.longValue() == this.id.longValue();
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		// A null id hashes as 119.
		int result = (this.id != null ? this.id.hashCode() : 0);
		result += 119;
		return result;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
