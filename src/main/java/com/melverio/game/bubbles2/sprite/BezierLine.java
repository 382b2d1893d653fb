/*
 * Walks a point along a cubic Bezier curve using a parameter t in [0,1]. Set the four control
 * points with addNode or setNodes, then call reset. Advance with update, which adds stepparam *
 * step to t, or with updateAbs, which sets t to stepparam * step, and read the point with getX and
 * getY. Once t passes 1, both methods return false and leave x and y at their previous values.
 */
package com.melverio.game.bubbles2.sprite;

/**
 * Cubic Bezier curve through four control points, stored as x,y pairs in nodes.
 */
public class BezierLine {

	private int[] FACTORIAL= {1, 1, 2, 6, 24};
	private int FACTORIAL_LEN = 5;
	
	// control points as x,y pairs
	private float[] nodes= new float[8];
	
	private float stepparam = 0.1f;
	private float t = 0f;
	
	private float x = 0f, y = 0f;
	
	public BezierLine(int steps){
		stepparam = 1f / steps;
		// nodes is still all zero here. Call reset() after setting nodes to move to the first
		// control point.
		x = nodes[0];
		y = nodes[1];
	}
	
	public void addNode(int index, float xx, float yy){
		// index must be 0 to 3, one for each control point, because the 8-entry array holds only
		// four x,y pairs.
		int i = index * 2;
		nodes[i] = xx;
		nodes[i+1] = yy;
	}
	
	public void setNodes(int[] nodes){
		// Copies the first eight ints, so the argument must hold at least eight values: the x and
		// y of each point.
		for (int i = 0; i < 8; i++) {
			this.nodes[i] = nodes[i];
		}
	}
	
	public void reset(){
		t = 0f;
		x = nodes[0];
		y = nodes[1];
	}
	
	// Bernstein basis polynomial
	public float doStep(int n, int i, float t){
		// For n = 3, i = 1, t = 0.5: 6 / (1 * 2) = 3, times 0.5, times 0.25, gives 0.375.
		return factorial(n) / (factorial(i) * factorial(n - i)) * pow(t,i) * pow((1 - t), (n - i));
	}
	
	public float pow(float t1, int t2){		
		if(t1 == 0f && t2 == 0){
			return 1f;
		}
		return (float) Math.pow(t1, t2);
	}
	
	public int factorial(int n){
		// The table covers 0! to 4!, and any larger n recurses down to it.
		if(n < FACTORIAL_LEN){
			return FACTORIAL[n];
		}
		return n * factorial(n - 1);
	}
	
	public boolean update(float step){
		t += stepparam * step;
		// t is left above 1, so later calls keep returning false until reset() sets it back to 0.
		if(t > 1f){
			return false;
		}
		
        int n = 3;
        int i;
        float param;
        float x1 = 0f, y1 = 0f;
        
        int i_ = 0;
        for(i = 0; i <= n; i++){
            param = doStep(n, i, t);
            x1 += nodes[i_] * param;
            y1 += nodes[i_ + 1] * param;
            i_ += 2;
        }
        x = x1;
        y = y1;
        
        return true;
	}
	
	public boolean updateAbs(float step){
		t = stepparam * step;
		if(t > 1f){
			return false;
		}
		
        int n = 3;
        int i;
        float param;
        float x1 = 0f, y1 = 0f;        
 
        int i_ = 0;
        for(i = 0; i <= n; i++){
            param = doStep(n, i, t);
            x1 += nodes[i_] * param;
            y1 += nodes[i_ + 1] * param;
            i_ += 2;
        }
        x = x1;
        y = y1;
        
        return true;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY(){
		return y;
	}
}
