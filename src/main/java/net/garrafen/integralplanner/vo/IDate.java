package net.garrafen.integralplanner.vo;

/**
 * 날짜 (월은 Calendar 와 같이 0부터 시작)
 */
public class IDate {

    private int year;
    private int month;
    private int day;

    public IDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * "yyyy-MM-dd" 와 같이 separator 로 나뉜 날짜. 글자의 월은 1부터 시작하므로 0부터로 바꾼다.
     */
    public IDate(String text, String separator) {
        String[] parts = text.split(separator);
        this.year = Integer.parseInt(parts[0].trim());
        this.month = Integer.parseInt(parts[1].trim()) - 1;
        this.day = Integer.parseInt(parts[2].trim());
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
