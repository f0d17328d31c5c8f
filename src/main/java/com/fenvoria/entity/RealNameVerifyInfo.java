/*
 * Result of a real-name check. It records whether play may continue (default true), whether the
 * user is verified (default false) and the age, which is -1 until setAge is called. toString
 * prints all three.
 */
package com.fenvoria.entity;

public class RealNameVerifyInfo {

    private boolean resumeGame = true;//是否能够登录继续游戏

    private boolean realName = false;//是否进行实名认证 true 实名认证 false 未实名认证
    /**
     * setAge accepts any int, negative included, so -1 is only the starting value.
     */
    private int age = -1;//年龄

    public boolean isResumeGame() {
        return resumeGame;
    }

    public void setResumeGame(boolean resumeGame) {
        this.resumeGame = resumeGame;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "RealNameVerifyInfo{" +
                "resumeGame=" + resumeGame +
                ", realName=" + realName +
                ", age=" + age +
                '}';
    }
}
