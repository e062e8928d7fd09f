/*
 * Keeps one shared list of LoginNotice listeners in a lazily created singleton. Callers register
 * and remove listeners, and getBus hands back the live list itself rather than a copy.
 */
package com.zennerel.kedou.tools;

import com.zennerel.kedou.interfaces.LoginNotice;

import java.util.ArrayList;

public class BusManager {
    ArrayList<LoginNotice> list=new ArrayList<>();

    private static BusManager instance;

    public static BusManager getInstance(){
        if(instance==null){
            instance=new BusManager();
        }
        return instance;
    }

    public void addBus(LoginNotice loginNotice){
        list.add(loginNotice);
    }

    public void RemoveBus(LoginNotice loginNotice){
        list.remove(loginNotice);
    }

    public ArrayList<LoginNotice> getBus(){
        return list;
    }
}
