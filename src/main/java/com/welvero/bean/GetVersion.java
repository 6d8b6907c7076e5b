/*
 * Plain holder for a program version record: name, version, version code and download URL, each
 * kept as a String with a getter and setter and no checks. Because the code is stored as text, any
 * numeric comparison needs the caller to parse it first.
 */
package com.welvero.bean;

public class GetVersion {

    private String program_name;
    private String program_version;
    private String program_code;
    private String program_down_url;

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public String getProgram_version() {
        return program_version;
    }

    public void setProgram_version(String program_version) {
        this.program_version = program_version;
    }

    public String getProgram_code() {
        return program_code;
    }

    public void setProgram_code(String program_code) {
        this.program_code = program_code;
    }

    public String getProgram_down_url() {
        return program_down_url;
    }

    public void setProgram_down_url(String program_down_url) {
        this.program_down_url = program_down_url;
    }
}
