/*
 * Plain holder for one film's text, each field a string kept as shown with no parsing, and each
 * null until its setter runs. RecyclerViewAdapter reads the title, country, length, genre,
 * director, cast and age limit to fill a row, and passes only the title on to the detail screen.
 */
package ixtara.UBaH4ukDev.EdemRepertuar;

/**
 * One film of the day's repertoire, as RepFragment's ProgressTask reads it from the site.
 */
public class Movie {

    private String title;
    /**
     * Length as display text, e.g. "1 ч 52 мин", not a count of minutes.
     */
    private String longtime;
    private String genre;
    /**
     * Age rating as text, e.g. "12+".
     */
    private String ageLimit;
    /**
     * Cast as one comma-separated string, e.g. "Иван Крылов, Мария Зорина".
     */
    private String inRoles;
    private String country;
    private String link;
    private String img;
    private String director;
    private String trailer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLongtime() {
        return longtime;
    }

    public void setLongtime(String longtime) {
        this.longtime = longtime;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
    }

    public String getInRoles() {
        return inRoles;
    }

    public void setInRoles(String inRoles) {
        this.inRoles = inRoles;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }
}
