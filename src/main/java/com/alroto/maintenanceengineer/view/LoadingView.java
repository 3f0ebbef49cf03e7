/*
 * Both methods have empty bodies, so calls to them do nothing.
 */
package com.alroto.maintenanceengineer.view;

public class LoadingView {
    public void showLoading(){
    }
    public void hide(){
    }
}
